/*
 * Turns single-finger touches on this image into delayed messages to gestureHandler and consumes
 * every event. A downward drag of over 50 px with under 20 px of horizontal drift sends what 5
 * after 300 ms, and the same drag upward sends 4. Each of these fires once and stays off until
 * setSwitchDown or setSwitchUp re-arms it. On release, a touch that never moved over 10 px
 * vertically sends 6 when clicks are enabled; any other release sends 50 after 200 ms.
 * gestureHandler must be set before the first move or release.
 */
package com.soltador.calculator.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    private float downY;
    private float downX;
    private boolean moved = false;
    /**
     * Cleared on every release, so each further tap message needs setClickEvent(true) beforehand.
     */
    private boolean clickEnabled = true;
    private Handler gestureHandler;
    private boolean switchDownArmed = true;
    private boolean switchUpArmed = true;

    public GestureImageView(Context context) {
            super(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
    }

    public void setClickEvent(boolean enabled) {
            clickEnabled = enabled;
    }

    public void setSwitchDown(boolean armed) {
            switchDownArmed = armed;
    }

    public final boolean isSwitchDownArmed() {
            return switchDownArmed;
    }

    public void setSwitchUp(boolean armed) {
            switchUpArmed = armed;
    }

    public void setGestureHandler(Handler gestureHandler) {
            this.gestureHandler = gestureHandler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                    // set the moved flag if a single pointer moved far enough
                    if ( event.getPointerCount() == 1 && Math.abs(event.getY() - downY) > 10) {
                            moved = true;
                    } else if (event.getPointerCount() == 1 && Math.abs(downY - event.getY() ) > 10){
                            moved = true;
                    }

                    // detect gesture and notify the handler
                    if (event.getPointerCount() == 1 && event.getY() - downY > 50 && Math.abs(downX - event.getX()) < 20 && switchDownArmed) {
                            gestureHandler.sendEmptyMessageDelayed(5, 300);
                            switchDownArmed = false;
                    }

                    // detect gesture and notify the handler
                    if (event.getPointerCount() == 1 && downY - event.getY() > 50 && Math.abs(downX - event.getX()) < 20 && switchUpArmed) {
                            gestureHandler.sendEmptyMessageDelayed(4, 300);
                            switchUpArmed = false;
                    }

                    break;
            case MotionEvent.ACTION_UP:
                    if (clickEnabled && !moved) {
                            gestureHandler.sendEmptyMessageDelayed(6, 300);
                    }
                     else {
                            gestureHandler.sendEmptyMessageDelayed(50, 200);
                    }
                    // Clicks stay disabled after this release whichever message was sent.
                    clickEnabled = false;
                    // reset the moved variable
                    moved = false;
                    // downY stays 0 until the next down sets it again.
                    downY = 0;
                    break;
            case MotionEvent.ACTION_DOWN:
                    // A gesture cancelled by a parent has no up, so moved is also reset here.
                    moved = false;
                    downY = event.getY();
                    downX = event.getX();
            }
            return true;
    }

}
