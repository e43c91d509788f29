/*
 * Blocks touches: the view reports every touch event as handled without passing it on.
 */
package com.soltador.calculator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TransparentView extends View
{
    
    public TransparentView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public TransparentView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public TransparentView(final Context context)
    {
        super(context);
    }
    
    @Override
    public boolean dispatchTouchEvent(final MotionEvent event)
    {
        // Returning true without calling super marks the event consumed, so no listener or
        // onTouchEvent here runs.
        return true;
    }
    
}
