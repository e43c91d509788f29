/*
 * Draws its drawable so that it covers the view frame, scaled uniformly, centered horizontally and
 * aligned to the bottom edge. Anything that overflows is cropped at the top and at the sides.
 * setFrame recomputes the image matrix each time the frame is laid out.
 */
package com.soltador.calculator.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CenterBottomImageView extends ImageView {
    public CenterBottomImageView(Context context) {
        super(context);
        // MATRIX scale type makes the view use the matrix built in setFrame.
        setScaleType(ScaleType.MATRIX);
    }

    public CenterBottomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public CenterBottomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        final float frameWidth = r - l;
        final float frameHeight = b - t;

        final float bmWidth = getDrawable().getIntrinsicWidth();
        final float bmHeight = getDrawable().getIntrinsicHeight();

        float scale = 1.0f;

        // When the frame fits inside the image in both directions, the image is not scaled and is
        // only positioned.
        if (frameWidth <= bmWidth && frameHeight <= bmHeight) {
            scale = 1.0f;
        } else {
            // The larger ratio makes both sides cover the frame. Example: a 100x200 image in a
            // 300x300 frame gets scale 3, giving 300x600.
            scale = Math.max(frameWidth / bmWidth, frameHeight / bmHeight);
        }

        final float dw = bmWidth * scale;
        final float dh = bmHeight * scale;

        final float dx = (frameWidth - dw) / 2;
        // Bottom alignment: in the example dy is -300, so the top half is cut off.
        final float dy = frameHeight - dh;

        final Matrix matrix = getImageMatrix();
        matrix.setScale(scale, scale, 0, 0);
        matrix.postTranslate(dx, dy);

        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }
}
