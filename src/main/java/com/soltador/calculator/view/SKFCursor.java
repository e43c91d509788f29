/*
 * An image used as a text cursor, sized and placed through RelativeLayout parameters. The cursor
 * drawable is shown at wrap-content width, and the cursor_line drawable at an explicit width.
 * setWidth switches between the two at the stored height while keeping the current margins, and
 * setCursorPosition places the view by its left and top margins. While the window is visible, a
 * CursorBlinkTask is posted on mCursorHandler one second later. It is removed, and any animation
 * cleared, when the window hides or stopBlink is called.
 */
package com.soltador.calculator.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltador.calculator.R;

import unnamed.CursorBlinkTask;
import unnamed.Logger;

public class SKFCursor extends ImageView {

    private boolean mBlinking = false;
    private Handler mCursorHandler = new Handler();
    private Runnable mBlinkTask = new CursorBlinkTask(this);
    /**
     * Height reused whenever setWidth rebuilds the layout parameters.
     */
    private int mCursorHeight;

    public static void setBlinking(SKFCursor instance, boolean blinking) {
        instance.mBlinking = blinking;
    }

    public static boolean isBlinking(SKFCursor instance) {
        return instance.mBlinking;
    }

    public static Handler getCursorHandler(SKFCursor instance) {
        return instance.mCursorHandler;
    }

    public static Runnable getBlinkTask(SKFCursor instance) {
        return instance.mBlinkTask;
    }

    public SKFCursor(Context context) {
        super(context);
        this.setImageResource(R.drawable.cursor);
        this.setScaleType(ScaleType.FIT_XY);
    }

    public SKFCursor(Context context, int width, int height) {
        super(context);
        this.setImageResource(R.drawable.cursor_line);
        this.setScaleType(ScaleType.FIT_XY);
        setCursorHeight(height);

        // setCursorHeight above has already installed layout params, so this cast does not see
        // null; the margins copied here are all 0 at this point.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                height);
        layoutParams.setMargins(params.leftMargin, params.topMargin,
                params.rightMargin, params.bottomMargin);
        this.setLayoutParams(layoutParams);
        mCursorHeight = height;
    }

    public void setCursorHeight(int height) {
        mCursorHeight = height;
        Logger.info("Cursor Height:", mCursorHeight + "");
        this.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, height));
    }

    /**
     * Needs layout params set beforehand, as setCursorHeight or setWidth does; the right and
     * bottom margins are reset to 0.
     */
    public void setCursorPosition(int marginLeft, int marginTop) {
        ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) this
                .getLayoutParams();
        layout.setMargins(marginLeft, marginTop, 0, 0);
        this.setLayoutParams(layout);
    }

    /**
     * Zero or negative selects the cursor drawable at its own width. A positive width selects
     * cursor_line stretched to it, as SKFDisplayRow does with the pixel width of a selected match.
     */
    public void setWidth(int width) {
        if (width <= 0) {
            this.setImageResource(R.drawable.cursor);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this
                    .getLayoutParams();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, mCursorHeight);
            layoutParams.setMargins(params.leftMargin, params.topMargin,
                    params.rightMargin, params.bottomMargin);
            this.setLayoutParams(layoutParams);
        } else {
            this.setImageResource(R.drawable.cursor_line);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this
                    .getLayoutParams();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                    mCursorHeight);
            layoutParams.setMargins(params.leftMargin, params.topMargin,
                    params.rightMargin, params.bottomMargin);
            this.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            // Posted again on each switch to visible, one second later.
            mCursorHandler.postDelayed(mBlinkTask, 1000);
        } else {
            mCursorHandler.removeCallbacks(mBlinkTask);
            this.clearAnimation();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public final void stopBlink() {
        mCursorHandler.removeCallbacks(mBlinkTask);
        this.clearAnimation();
    }

}
