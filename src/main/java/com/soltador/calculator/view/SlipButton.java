/*
 * Draws a two-state slide switch from three bitmaps: an on background, an off background and a
 * thumb. The view is its own touch listener: a press inside the background starts a drag, moves
 * update currentX, and the release decides the state from the half of the background it happens
 * in, notifying the listener only when the state changes. onDraw uses currentX while a finger is
 * down and the stored isOpen otherwise, choosing the background by which half currentX is in and
 * keeping the thumb inside the background. setIsOpen changes the state and redraws without
 * notifying the listener.
 */
package com.soltador.calculator.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.soltador.calculator.R;

import unnamed.SwitchListener;

public class SlipButton extends View implements View.OnTouchListener
{
    
    private Bitmap backgroundOn, backgroundOff, thumb;
    
    /**
     * Thumb positions at the left (off) and right (on) ends of the background.
     */
    private Rect onRect, offRect;
    
    public boolean isOpen;
    
    /**
     * True between a press accepted inside the background and its release; while true, drawing
     * follows currentX instead of isOpen.
     */
    private boolean touching = false;
    
    private float currentX, touchStartX;
    
    /**
     * Set by setToggleListener; the listener is only called while this is true.
     */
    private boolean hasListener = false;
    
    private SwitchListener toggleListener;
    
    private Matrix matrix;
    
    private Paint paint;
    
    public SlipButton(final Context context)
    {
        super(context);
        // The matrix is not changed here, so the backgrounds are drawn at the view's origin.
        matrix = new Matrix();
        paint = new Paint();
        initBitmaps();
    }
    
    public SlipButton(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        matrix = new Matrix();
        paint = new Paint();
        initBitmaps();
    }
    
    public void setIsOpen(final boolean isOpen)
    {
        this.isOpen = isOpen;
        invalidate();
    }
    
    private void initBitmaps()
    {
        backgroundOn = BitmapFactory.decodeResource(getResources(), R.drawable.switch_on_background);
        backgroundOff = BitmapFactory.decodeResource(getResources(), R.drawable.switch_off_background);
        thumb = BitmapFactory.decodeResource(getResources(), R.drawable.switch_image);
        offRect = new Rect(0, 0, thumb.getWidth(), thumb.getHeight());
        onRect = new Rect(backgroundOff.getWidth() - thumb.getWidth(), 0, backgroundOff.getWidth(), thumb.getHeight());
        
        setOnTouchListener(this);
    }
    
    @Override
    protected void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);
        
        // Unless a finger is down, currentX is reset from isOpen, so the background shows the
        // stored state.
        if (!touching && isOpen)
        {
            currentX = backgroundOn.getWidth();
        }
        else if (!touching)
        {
            currentX = 0;
        }
        
        // The background switches when currentX crosses half the background's width.
        if (currentX < (backgroundOn.getWidth() / 2))
        {
            canvas.drawBitmap(backgroundOff, matrix, paint);
        }
        else
        {
            canvas.drawBitmap(backgroundOn, matrix, paint);
        }
        
        float slipperyLeft = 0;
        
        // While dragging, the thumb is centred under the finger, and stops at the right end once
        // the finger goes past the background.
        if (touching)
        {
            if (currentX >= backgroundOn.getWidth())
            {
                slipperyLeft = backgroundOn.getWidth() - (thumb.getWidth() / 2);
            }
            else
            {
                slipperyLeft = currentX - (thumb.getWidth() / 2);
            }
        }
        else
        {
            if (isOpen)
            {
                slipperyLeft = onRect.left;
            }
            else
            {
                slipperyLeft = offRect.left;
            }
        }
        
        // Keeps the thumb wholly inside the background's width.
        if (slipperyLeft < 0)
        {
            slipperyLeft = 0;
        }
        else
            if (slipperyLeft > backgroundOn.getWidth() - thumb.getWidth())
            {
                slipperyLeft = backgroundOn.getWidth() - thumb.getWidth();
            }
        
        canvas.drawBitmap(thumb, slipperyLeft, 0, paint);
        
    }
    
    @Override
    public boolean onTouch(final View v, final MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a press outside the background leaves the touch unconsumed,
                // so the rest of that gesture is not handled here.
                if (event.getX() > backgroundOn.getWidth() || event.getY() > backgroundOn.getHeight())
                {
                    return false;
                }
                touching = true;
                touchStartX = event.getX();
                currentX = touchStartX;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                final boolean wasOpen = isOpen;
                // Example: with a 100 px background a release at x = 50 or more opens the switch,
                // and one below 50 closes it.
                if (event.getX() >= backgroundOn.getWidth() / 2)
                {
                    isOpen = true;
                }
                else
                {
                    isOpen = false;
                }
                // The listener hears only real changes; a release on the same side as before is
                // silent.
                if (hasListener && wasOpen != isOpen)
                {
                    toggleListener.onSwitchChanged(isOpen);
                }
                break;
            default:
                break;
        }
        // Every handled event redraws so the thumb follows the finger.
        invalidate();
        return true;
    }
    
    public final void setToggleListener(final SwitchListener listener)
    {
        hasListener = true;
        toggleListener = listener;
    }
    
}
