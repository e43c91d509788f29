/*
 * Draws its content shifted down by offset and declines any touch-down in the bottom offset
 * pixels, so that strip starts no gesture here; all other events are consumed.
 */
package com.soltador.calculator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import unnamed.Logger;

public class OffsetRelativeLayout extends RelativeLayout {

	private final String tag = getClass().getSimpleName();

	private int offset;

	public OffsetRelativeLayout(Context context) {
		this(context, null);
	}

	public OffsetRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OffsetRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	public void setOffset(int offset) {
		Logger.debug(tag, "setOffset(" + offset+ ")");
		this.offset = offset;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.translate(0, offset);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: height 500 and offset 100 decline downs with y above 400; a declined down
		// receives none of that gesture's later events.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN && event.getY() > (this.getHeight() - offset)) {
			return false;
		} else {
			return true;
		}
	}

}
