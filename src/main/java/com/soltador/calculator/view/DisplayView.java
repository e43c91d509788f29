/*
 * Lets the user drag this layout's drawn content up and down, then hands a target state and the
 * current offset to a DisplayViewAnimator. currentPosition is how far the content is drawn shifted
 * up. onTouchEvent changes it on each move, clamped to 0..maxPosition, and on release picks target
 * 0, 1 or 2 from the limits that setHeight derives from the measured height. setState records the
 * previous state and reports each change to the StateChangeListener. collapse, expand and
 * showMiddle start a snap only when lastState differs from their target.
 */
package com.soltador.calculator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import unnamed.DisplayViewAnimator;
import unnamed.Logger;
import unnamed.StateChangeListener;

public class DisplayView extends RelativeLayout {

	private final String tag = getClass().getSimpleName();

	private StateChangeListener mListener;

	/**
	 * Id of the pointer that began the drag; moves look up its index with it, and up or cancel
	 * reset it to invalid.
	 */
	private int activePointerId = MotionEvent.INVALID_POINTER_ID;

	/**
	 * These start at 1 and change only through setState; the release logic reads previousState to
	 * learn the state a drag began from.
	 */
	private int currentState = 1;
	private int previousState = 1;
	private int lastState = 1;

	private float lastTouchY;
	private float basePosition;
	private float minOffset;
	private float topLimit;
	private float maxPosition;

	/**
	 * Upward shift of the drawn content in pixels; onDraw translates by its negative.
	 */
	private float currentPosition;

	private Handler handler = new Handler();

	/**
	 * Each snap first receives a target state and a start position through setup. It is a Runnable
	 * on handler, since a new touch-down removes pending posts of it from there.
	 */
	private DisplayViewAnimator snapper = new DisplayViewAnimator(this, (byte) 0);

	private float density;

	public static float getTopLimit(DisplayView instance) {
		return instance.topLimit;
	}

	public static float getBasePosition(DisplayView instance) {
		return instance.basePosition;
	}

	public static float getMinOffset(DisplayView instance) {
		return instance.minOffset;
	}

	public static void setCurrentPosition(DisplayView instance, float y) {
		instance.currentPosition = y;
	}

	public static Handler getUiHandler(DisplayView instance) {
		return instance.handler;
	}

	public static DisplayViewAnimator getSnapper(DisplayView instance) {
		return instance.snapper;
	}

	public DisplayView(Context context) {
		this(context, null);
	}

	public DisplayView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public DisplayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		density = getResources().getDisplayMetrics().density;
	}

	public void setHeight(int height, int lines) {
		Logger.info(tag, "setHeight(" + height + ", " + lines + ")");

		basePosition = getMeasuredHeight() - (height - lines);
		topLimit = basePosition + getHandleSize();
		maxPosition = getMeasuredHeight();
		// If the measured height does not exceed height, minOffset is 0 rather than negative.
		if (getMeasuredHeight() <= height) {
			minOffset = 0;
		} else {
			minOffset = getMeasuredHeight() - height;
		}
		currentPosition = basePosition;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Shifts what is drawn on this canvas after this call up by currentPosition;
		// setWillNotDraw(false) in the constructor lets onDraw run for this layout.
		canvas.translate(0, -currentPosition);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;

		final int action = event.getAction();

		// mListener is read without a null check, so setOnStateChangeListener must come before any
		// touch; with touch disabled every event returns false.
		if (mListener.isTouchEnabled()) {
			handled = true;
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				Logger.debug(tag, "ACTION_DOWN");
				final float y = event.getY();
				Logger.debug(tag, "ACTION_DOWN y: " + y);
				Logger.debug(tag, "mPosYMax - mPosYCurrent : "
						+ (maxPosition - currentPosition));
				// Only catch this event if it starts above the shifted bottom edge
				if (y < maxPosition - currentPosition) {
					// Stops a pending snap so the drag starts from where the content is now.
					// Example: maxPosition 800 and currentPosition 540 accept only downs with y
					// below 260.
					handler.removeCallbacks(snapper);
					// 3: dragging
					setState(3);
					lastTouchY = y;
					activePointerId = event.getPointerId(0);
				} else {
					handled = false;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				Logger.debug(tag, "ACTION_CANCEL");
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				invalidate();
				// A cancelled drag snaps as a released one does.
			case MotionEvent.ACTION_UP:
				Logger.debug(tag, "ACTION_UP");
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				// Only a release that ends a drag picks a snap target. Example with basePosition
				// 540 and handle 94, so topLimit 634: 650 goes to 0, 500 goes to 1 since it is
				// above 446, and 400 goes to 2, or to 1 only if the drag began in state 2 and 400
				// exceeds minOffset.
				if (3 == currentState) {
					if (currentPosition >= topLimit) {
						snapper.setup(0, currentPosition);
						snapper.start();
					} else if (previousState == 2
							&& currentPosition > minOffset) {
						snapper.setup(1, currentPosition);
						snapper.start();
					} else if (currentPosition > basePosition - getHandleSize()) {
						snapper.setup(1, currentPosition);
						snapper.start();
					} else {
						snapper.setup(2, currentPosition);
						snapper.start();
					}
				}
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				Logger.debug(tag, "ACTION_MOVE");
				final int activePointerIndex = event
						.findPointerIndex(activePointerId);
				final float mYMove = event.getY(activePointerIndex);
				// A finger moving up gives a negative delta, which raises currentPosition: last y
				// 300 and new y 280 add 20.
				float deltaY = mYMove - lastTouchY;
				currentPosition -= deltaY;
				lastTouchY = mYMove;
				if (currentPosition < 0) {
					currentPosition = 0;
				} else if (currentPosition > maxPosition) {
					currentPosition = maxPosition;
				}
				invalidate();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				Logger.debug(tag, "ACTION_POINTER_UP");
				// Pulls the index of the lifting pointer out of the action bits.
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					// This was our active pointer going up. Choose a new
					// active pointer and adjust accordingly.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					lastTouchY = event.getY(newPointerIndex);
					activePointerId = event.getPointerId(newPointerIndex);
				}
				break;
			}
		}
		return handled;
	}

	public void setOnStateChangeListener(StateChangeListener listener) {
		mListener = listener;
	}

	/**
	 * 47 dp in pixels, rounded to the nearest: density 1.5 gives 71.
	 */
	private int getHandleSize() {
		return (int) (density * 47 + 0.5f);
	}

	public static void setStateOf(DisplayView instance, int state) {
		instance.setState(state);
	}

	/**
	 * The listener gets the old state, the new one and the truncated position. lastState follows
	 * every new state, so after a drag it is 3 and any of collapse, expand or showMiddle will run.
	 */
	private void setState(int state) {
		final int oldState = currentState;
		previousState = currentState;
		currentState = state;
		this.lastState = currentState;
		if (null != mListener) {
			mListener.onStateChanged(oldState, state, (int) currentPosition);
		}
	}

	/**
	 * lastState is set before the snap starts, so a second call during the same snap does nothing.
	 */
	public final void collapse() {
		if (lastState != 0) {
			lastState = 0;
			snapper.setup(0, currentPosition);
			snapper.start();
		}
	}

	public final void expand() {
		if (lastState != 2) {
			lastState = 2;
			snapper.setup(2, currentPosition);
			snapper.start();
		}
	}

	public final void showMiddle() {
		if (lastState != 1) {
			lastState = 1;
			snapper.setup(1, currentPosition);
			snapper.start();
		}
	}
}
