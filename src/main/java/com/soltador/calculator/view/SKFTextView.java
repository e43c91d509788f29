/*
 * Draws text itself instead of through the TextView's layout: the string given to setText is kept,
 * split into lines that each fit the view's width by measuring with the view's paint, and each
 * line is painted at the stored color and alignment. setGravity and setTextColor are overridden
 * only to record the values that onDraw paints with, and the constructors cache the paint and the
 * screen density.
 */
package com.soltador.calculator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;

/** This view is used to display text written on the calculator application screen. */
public class SKFTextView

extends TextView
{
    private final String tag = getClass().getSimpleName();
    
    private String text;
    
    private Paint paint = null;
    
    /**
     * Display density from the resources; it scales the fixed first-baseline shift so that it is
     * in density-independent units.
     */
    private float density = 1;
    
    /**
     * Only Gravity.RIGHT changes drawing; any other value draws left-aligned.
     */
    private int gravity = Gravity.LEFT;
    
    private int textColor = Color.WHITE;
    
    public SKFTextView(final Context context)
    {
        super(context);
        density = getResources().getDisplayMetrics().density;
        paint = getPaint();
    }
    
    public SKFTextView(final Context context, final AttributeSet attributes)
    {
        super(context, attributes);
        density = getResources().getDisplayMetrics().density;
        paint = getPaint();
    }
    
    public SKFTextView(final Context context, final AttributeSet attributes, final int defStyle)
    {
        super(context, attributes, defStyle);
        density = getResources().getDisplayMetrics().density;
        paint = getPaint();
    }
    
    @Override
    public void setGravity(final int gravity)
    {
        this.gravity = gravity;
        super.setGravity(gravity);
    }
    
    @Override
    public void setTextColor(final int color)
    {
        textColor = color;
        super.setTextColor(color);
    }
    
    @Override
    protected void onDraw(final Canvas canvas)
    {
        // super.onDraw is not called, so only the lines painted here appear, in the color recorded
        // by setTextColor.
        paint.setColor(textColor);
        
        final FontMetrics fontMetrics = paint.getFontMetrics();
        // The first baseline is one line height (descent minus ascent) from the top, raised by
        // 4.67 density-independent pixels.
        float top = fontMetrics.descent - fontMetrics.ascent;
        float left = 0;
        final float shift = 4.67f;
        
        top = top - (shift * density);
        
        final String text = this.text;
        final Paint paint = this.paint;
        final float width = getWidth();
        final ArrayList<String> texts = new ArrayList<String>();
        
        if (text != null)
        {
            final int textLength = text.length();
            final float textWidth = paint.measureText(text);
            
            if (textWidth <= width)
            {
                texts.add(text);
            }
            else
            {
                // gets the text lines
                int start = 0, end = 1;
                // Grows the slice until it is wider than the view, emits it without its last
                // character and restarts from that character. Example: width 100, five characters
                // of 30 px each: "ABC" is emitted when the fourth makes 120, then "DE" when the
                // end is reached.
                while (start < textLength)
                {
                    if (paint.measureText(text, start, end) > width)
                    {
                        final String subSubstring = text.substring(start, end - 1);
                        texts.add(subSubstring);
                        start = end - 1;
                    }
                    if (end == textLength)
                    {
                        final String subSubstring = text.substring(start, end);
                        texts.add(subSubstring);
                        break;
                    }
                    end++;
                }
            }
        }
        
        final int size = texts.size();
        
        for (int i = 0; i < size; i++)
        {
            final String lineText = texts.get(i);
            if (lineText != null)
            {
                left = 0;
                if (gravity == Gravity.RIGHT)
                {
                    // Right alignment puts the line's measured width against the view's right
                    // edge.
                    left = getWidth() - this.paint.measureText(lineText);
                }
                canvas.drawText(lineText, left, top, this.paint);
                // Each next baseline is one line height plus the font's leading below the last.
                top = fontMetrics.leading + (fontMetrics.descent - fontMetrics.ascent) + top;
            }
        }
        
    }
    
    /**
     * Only this String overload stores the text that onDraw paints.
     */
    public void setText(final String text)
    {
        this.text = text;
        
        super.setText(text);
    }
}
