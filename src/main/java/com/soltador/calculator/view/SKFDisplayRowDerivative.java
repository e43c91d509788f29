/*
 * Manages the cursor of a multi-row display row in which the coefficients of an equation ending in
 * "= 0" are edited, and letter variables A to E can be placed in them. It shares state with its
 * base row: textView holds the text, lineRanges and lineCount describe the rows, lineHeight the
 * row height, cursorIndex the cursor's character index (-1 means past the end), cursor the cursor
 * view, and inputType marks variable input (2) or number input (1). Touch points are turned into a
 * row by dividing y by lineHeight, then into a character by measuring text prefixes, and setCursor
 * turns cursorIndex back into pixel coordinates. isInVariableRange rebuilds, from the current
 * text, the spans where editing is allowed, and the cursor checks use it.
 */
package com.soltador.calculator.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ScrollView;

import com.soltador.calculator.data.Key;

import unnamed.DerivativeRowScrollTask;
import unnamed.Logger;
import unnamed.RowPosition;

public class SKFDisplayRowDerivative extends BaseSKFDisplayRow
{
    /**
     * Tag passed to Logger calls.
     */
    private final String tag = getClass().getSimpleName();
    
    /**
     * Keys 1 to 5 for the spans built in isInVariableRange; its lookup loop reads keys i + 1 from
     * 1 upward, so the keys must start at 1 and follow one another.
     */
    private static int firstRange = 1;
    
    private static int secondRange = 2;
    
    private static int thirdRange = 3;
    
    private static int fourthRange = 4;
    
    private static int fifthRange = 5;
    
    /**
     * Constructor with given attributes
     * @param context the Context object to access application resources
     * @param attrs the XML attribute set
     * @param defStyle the default style
     */
    public SKFDisplayRowDerivative(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        setup(context);
    }
    
    /**
     * Constructor with given attributes
     * @param context the Context object to access application resources
     * @param attrs the XML attribute set
     */
    public SKFDisplayRowDerivative(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        setup(context);
    }
    
    /**
     * Constructor
     * @param context the Context object to access application resources
     */
    public SKFDisplayRowDerivative(final Context context)
    {
        super(context);
        setup(context);
    }
    
    /**
     * Attaches given scroll view to the display row.
     * @param scrollView the scroll view to attach
     */
    @Override
    public final void attachScrollView(final ScrollView scrollView)
    {
        // Marks the row as scrollable before the scroll task is queued.
        scrollAttached = true;
        this.scrollView = scrollView;
        if (this.scrollView != null)
        {
            // post queues the task on the UI thread's message queue to run later, not during this
            // call.
            this.scrollView.post(new DerivativeRowScrollTask(this));
        }
        cursor.stopBlink();
        // Android's addView throws if the child already has a parent, so the cursor is removed
        // first; re-adding it makes it the last child, drawn above the text.
        removeView(cursor);
        addView(cursor);
    }
    
    /**
     * Sets the cursor at a variable "A".
     */
    public void setCursorAtAVariable()
    {
        // Index 0 is the first character; the cursor is then widened to the width of one letter so
        // it covers a whole variable.
        cursorIndex = 0;
        setCursor();
        final float width = textView.getPaint().measureText("A");
        cursor.setWidth((int) width);
        // variable input
        inputType = 2;
    }
    
    /**
     * Places the cursor view from cursorIndex. Rows in lineRanges are keyed from 1, and each holds
     * a start index and a length; lineHeight is the height of one row.
     */
    @Override
    public void setCursor()
    {
        final int offset;
        RowPosition range = null;
        
        // Index -1 skips the search and places the cursor after the end of the last row.
        if (-1 != cursorIndex)
        {
            // Scans rows 1 to lineCount for the first whose span firstIndex..firstIndex+length
            // contains the index, both ends included. Example: row 1 {0, 10} and row 2 {10, 8}, so
            // index 10 matches row 1 and the cursor is drawn at the end of row 1, not the start of
            // row 2.
            int i = 1;
            while (i <= lineCount)
            {
                range = lineRanges.get(i);
                if (range == null)
                {
                    Logger.log(tag, "range == null, row =  " + i);
                }
                if (cursorIndex >= range.firstIndex && (cursorIndex) <= (range.firstIndex + range.lastIndex))
                {
                    
                    break;
                }
                i++;
            }
            
            final int rangeBegin = range != null ? range.firstIndex : 0;
            
            // Offset within the row; for example, a row starting at 10 with cursorIndex 13 gives
            // 3, so characters 10 to 12 are measured for the x position.
            offset = cursorIndex - rangeBegin;
            
            final String string = textView.getText().toString().substring(rangeBegin, offset + rangeBegin);
            
            final float measureText = textView.getPaint().measureText(string);
            
            Logger.debug(tag, "SKFDisplayRow--  substring = " + string);
            
            // y is the top of the row: row 3 with a lineHeight of 40 gives 80.
            cursor.setCursorPosition((int) measureText, (i - 1) * lineHeight);
        }
        else
        {
            // Forcing at least one row keeps the division below from dividing by zero and the y
            // from going negative.
            if (lineCount == 0)
            {
                lineCount = 1;
            }
            if (lineHeight == -1)
            {
                // Without a measured row height, the view's height is shared evenly among the
                // rows.
                lineHeight = getHeight() / lineCount;
            }
            
            cursor.setCursorPosition(lineWidth, (lineCount - 1) * lineHeight);
            return;
        }
    }
    
    /**
     * Moves the cursor to the point defined by the coordinates and returns the characters around it.
     * @param x the x coordinate of the point
     * @param y the y coordinate of the point
     * @return the characters around the cursor with the cursor sign inserted
     */
    public final String getTextAtPoint(final float x, final float y)
    {
        // Without a measured row height, the whole view counts as one row, so every y maps to row
        // 1.
        if (lineHeight == -1)
        {
            lineHeight = getHeight();
        }
        
        // With no row spans a point can't be hit-tested, so the cursor is sent past the end and
        // nothing is returned.
        if (null == lineRanges)
        {
            cursorIndex = -1;
            setCursor();
            return "";
        }
        
        // Rows are keyed from 1: y = 95 with a lineHeight of 40 gives row 3.
        final int tempRow = (int) y / lineHeight;
        
        final int row = tempRow + 1;
        // A y below the laid-out rows finds no span; the method returns an empty string and leaves
        // cursorIndex as it was.
        final RowPosition range = lineRanges.get(row);
        
        if (range != null)
        {
            Logger.log("Range", "Row: " + row + " from: " + range.firstIndex + " length: " + range.lastIndex);
        }
        
        else
        {
            return "";
        }
        
        final String text = textView.getText().toString();
        
        final String rowText = text.substring(range.firstIndex, range.firstIndex + range.lastIndex);
        
        final Paint paint = textView.getPaint();
        
        // Grows a prefix of the row one character at a time until its width passes x; the
        // character that pushed it past is the one under the point. Example: prefix widths 0, 10,
        // 20, 30 with x = 25 stop at i = 3, giving index 2.
        for (int i = 0; i <= rowText.length(); i++)
        {
            final String string = rowText.substring(0, i);
            
            final float measureText = paint.measureText(string);
            if (measureText > x)
            {
                cursorIndex = i - 1;
                break;
            }
            // Reset on each prefix that still fits, so if no prefix passes x the index ends as -1,
            // meaning past the end.
            cursorIndex = -1;
        }
        
        // Turns the row-relative index into an index into the whole text by adding the lengths of
        // the rows above. Example: row 3 with rows of length 12 and 9 and a relative index 4 gives
        // 25.
        if (row > 1 && cursorIndex != -1)
        {
            for (int i = 1; i < row; i++)
            {
                final RowPosition currentRow = lineRanges.get(i);
                cursorIndex = cursorIndex + currentRow.lastIndex;
            }
        }
        
        // The cursor view is moved before the snippet is built, so both reflect the same index.
        setCursor();
        
        // find a character behind currentIndex
        final int currentIndex = cursorIndex;
        
        if (currentIndex != -1)
        {
            // Inside the text: the character before the cursor, the one at it and the one after,
            // with the cursor sign inserted at position 1.
            if (currentIndex < text.length() - 1 && currentIndex > 0)
            {
                return insertCursorSign(text.substring(currentIndex - 1, currentIndex + 2), 1);
            }
            else if (currentIndex <= 0)
            {
                // At the start: up to the first two characters; for text of two or more characters
                // the position becomes 0, so the sign goes before them.
                int length = text.length() < 2 ? text.length() : 2;
                final String string = text.substring(0, length);
                length -= 2;
                return insertCursorSign(string, length);
            }
            // On the last character: the last two characters with the sign between them.
            return insertCursorSign(text.substring(text.length() - 2, text.length()), 1);
        }
        
        // Past the end: the last character with the sign after it; empty text gives an empty
        // string and position 0.
        String string = "";
        if (text.length() > 0)
        {
            string = text.substring(text.length() - 1, text.length());
        }
        
        return insertCursorSign(string, string.length());
    }
    
    /**
     * Checks if the cursor is valid.
     * @return true if the cursor is valid
     */
    public final boolean isCursorValid()
    {
        // Past the end is never valid; any other index must fall inside a coefficient span.
        if (cursorIndex == -1)
        {
            return false;
        }
        return isInVariableRange(cursorIndex);
    }
    
    /**
     * Checks if it is possible to move back with the cursor.
     * @return true if it is possible to move back
     */
    public final boolean canMoveBack()
    {
        // Index 0 has nothing before it and -1 is past the end; otherwise both the current and the
        // previous index must lie inside coefficient spans.
        if (cursorIndex == 0 || cursorIndex == -1)
        {
            return false;
        }
        else
        {
            if (isInVariableRange(cursorIndex))
            {
                return isInVariableRange(cursorIndex - 1);
            }
            return false;
        }
        
    }
    
    /**
     * Removes the variable where the cursor points to.
     * @return true if the operation is performed
     */
    public final boolean removeVariable()
    {
        boolean res = false;
        final String charToRemove = getCharAtCursor();
        // Letters are only removed while the row is in variable input.
        if (inputType == 2)
        {
            
            if ("A".equals(charToRemove) || "B".equals(charToRemove) || "C".equals(charToRemove) || "D".equals(charToRemove)
                            || "E".equals(charToRemove))
            {
                final String string = textView.getText().toString();
                // String.replace removes every occurrence of the letter in the text, not only the
                // one at the cursor.
                final String toAddString = string.replace(charToRemove, "");
                textView.setText(toAddString);
                // number input
                inputType = 1;
                res = true;
                // A zero-width cursor marks number input, matching inputType 1.
                cursor.setWidth(0);
                updateLines();
                setCursor();
            }
        }
        return res;
    }
    
    /**
     * Rebuilds the coefficient spans from the current text on every call and reports whether the
     * index falls in one. The branch is picked by the highest power marker found: the first branch
     * builds 5 spans, the second 4, the third 3, and with no marker no span is built and the
     * result is false. The first span runs from 0 to the first marker; each later span starts four
     * characters past the previous marker's start and ends at the next marker, and the last starts
     * three characters past "x +" and ends at "= 0".
     */
    private boolean isInVariableRange(final int index)
    {
        final String text = textView.getText().toString();
        int pos = 0;
        final SparseArray<RowPosition> ranges = new SparseArray<RowPosition>();
        if (text.contains("x" + Key.XFOUR))
        {
            pos = text.indexOf("x" + Key.XFOUR + " +");
            
            // The local names hide the static keys, so the keys are read through the class name.
            final RowPosition firstRange = new RowPosition(this);
            firstRange.firstIndex = 0;
            firstRange.lastIndex = 0 + pos;
            ranges.put(SKFDisplayRowDerivative.firstRange, firstRange);
            
            int secondpos = text.indexOf("x" + Key.XTHREE + " +");
            
            final RowPosition secondRange = new RowPosition(this);
            secondRange.firstIndex = pos + 4;
            secondRange.lastIndex = secondpos - (pos + 4);
            ranges.put(SKFDisplayRowDerivative.secondRange, secondRange);
            
            pos = secondpos;
            secondpos = text.indexOf("x" + Key.XTWO + " +");
            
            final RowPosition thirdRange = new RowPosition(this);
            thirdRange.firstIndex = pos + 4;
            thirdRange.lastIndex = secondpos - (pos + 4);
            ranges.put(SKFDisplayRowDerivative.thirdRange, thirdRange);
            
            pos = secondpos;
            secondpos = text.indexOf("x +");
            
            final RowPosition fourthRange = new RowPosition(this);
            fourthRange.firstIndex = pos + 4;
            fourthRange.lastIndex = secondpos - (pos + 4);
            ranges.put(SKFDisplayRowDerivative.fourthRange, fourthRange);
            
            pos = secondpos;
            // "x +" is three characters long, so the last span begins right after it and ends
            // where "= 0" begins. Example: "x +" at 10 and "= 0" at 15 give firstIndex 13 and
            // length 2.
            secondpos = text.indexOf("= 0");
            
            final RowPosition fifthRange = new RowPosition(this);
            fifthRange.firstIndex = pos + 3;
            fifthRange.lastIndex = secondpos - (pos + 3);
            ranges.put(SKFDisplayRowDerivative.fifthRange, fifthRange);
        }
        else if (text.contains("x" + Key.XTHREE))
        {
            pos = text.indexOf("x" + Key.XTHREE + " +");
            
            final RowPosition firstRange = new RowPosition(this);
            firstRange.firstIndex = 0;
            firstRange.lastIndex = 0 + pos;
            ranges.put(SKFDisplayRowDerivative.firstRange, firstRange);
            
            int secondpos = text.indexOf("x" + Key.XTWO + " +");
            
            final RowPosition secondRange = new RowPosition(this);
            secondRange.firstIndex = pos + 4;
            secondRange.lastIndex = secondpos - (pos + 4);
            ranges.put(SKFDisplayRowDerivative.secondRange, secondRange);
            
            pos = secondpos;
            secondpos = text.indexOf("x +");
            
            final RowPosition thirdRange = new RowPosition(this);
            thirdRange.firstIndex = pos + 4;
            thirdRange.lastIndex = secondpos - (pos + 4);
            ranges.put(SKFDisplayRowDerivative.thirdRange, thirdRange);
            
            pos = secondpos;
            secondpos = text.indexOf("= 0");
            
            final RowPosition fourthRange = new RowPosition(this);
            fourthRange.firstIndex = pos + 3;
            fourthRange.lastIndex = secondpos - (pos + 3);
            ranges.put(SKFDisplayRowDerivative.fourthRange, fourthRange);
            
        }
        else if (text.contains("x" + Key.XTWO))
        {
            pos = text.indexOf("x" + Key.XTWO + " +");
            
            final RowPosition firstRange = new RowPosition(this);
            firstRange.firstIndex = 0;
            firstRange.lastIndex = 0 + pos;
            ranges.put(SKFDisplayRowDerivative.firstRange, firstRange);
            
            int secondpos = text.indexOf("x +");
            
            final RowPosition secondRange = new RowPosition(this);
            secondRange.firstIndex = pos + 4;
            secondRange.lastIndex = secondpos - (pos + 4);
            ranges.put(SKFDisplayRowDerivative.secondRange, secondRange);
            
            pos = secondpos;
            secondpos = text.indexOf("= 0");
            
            final RowPosition thirdRange = new RowPosition(this);
            thirdRange.firstIndex = pos + 3;
            thirdRange.lastIndex = secondpos - (pos + 3);
            ranges.put(SKFDisplayRowDerivative.thirdRange, thirdRange);
        }
        
        final int numOfRanges = ranges.size();
        
        for (int i = 0; i < numOfRanges; i++)
        {
            final RowPosition range = ranges.get(i + 1);
            
            // Both ends are included, so the index where the next marker starts still counts as
            // inside; with the first span {0, pos}, index pos is the marker's first character.
            if (index >= range.firstIndex)
            {
                if (index <= (range.firstIndex + range.lastIndex))
                {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Gets the text from the point defined by the coordinates. If the point lies inside a coefficient,
     * the cursor is moved there and the characters around it are returned instead.
     * @param x the x coordinate of the point
     * @param y the y coordinate of the point
     * @return the text after the point, or the characters around the cursor with the cursor sign inserted
     */
    public final String getTextAfterPoint(final float x, final float y)
    {
        // Kept so the cursor can be put back when the point misses every coefficient.
        final int savedCursorIndex = cursorIndex;
        
        if (lineHeight == -1)
        {
            lineHeight = getHeight();
        }
        
        if (null == lineRanges)
        {
            cursorIndex = -1;
            setCursor();
            return "";
        }
        
        final int tempRow = (int) y / lineHeight;
        
        final int row = tempRow + 1;
        final RowPosition range = lineRanges.get(row);
        
        if (range != null)
        {
            Logger.log("Range", "Row: " + row + " from: " + range.firstIndex + " length: " + range.lastIndex);
        }
        
        else
        {
            return "";
        }
        
        final String text = textView.getText().toString();
        
        final String rowText = text.substring(range.firstIndex, range.firstIndex + range.lastIndex);
        
        final Paint paint = textView.getPaint();
        
        for (int i = 0; i <= rowText.length(); i++)
        {
            final String string = rowText.substring(0, i);
            
            final float measureText = paint.measureText(string);
            if (measureText > x)
            {
                cursorIndex = i - 1;
                break;
            }
            cursorIndex = -1;
        }
        
        if (row > 1 && cursorIndex != -1)
        {
            for (int i = 1; i < row; i++)
            {
                final RowPosition currentRow = lineRanges.get(i);
                cursorIndex = cursorIndex + currentRow.lastIndex;
            }
        }
        
        // find a character behind currentIndex
        final int currentIndex = cursorIndex;
        
        // Outside a coefficient the cursor is left where it was and the text from the hit
        // character to the end is returned; a point past the end gives the last character.
        if (!isInVariableRange(currentIndex))
        {
            int tempIndex = currentIndex;
            if (currentIndex == -1)
            {
                tempIndex = text.length() - 1;
            }
            final String textAfterCursor = text.substring(tempIndex);
            cursorIndex = savedCursorIndex;
            return textAfterCursor;
        }
        else
        {
            // Inside a coefficient the hit is committed and the snippet is built as in
            // getTextAtPoint.
            setCursor();
            if (currentIndex != -1)
            {
                if (currentIndex < text.length() - 1 && currentIndex > 0)
                {
                    return insertCursorSign(text.substring(currentIndex - 1, currentIndex + 2), 1);
                }
                else if (currentIndex <= 0)
                {
                    int length = text.length() < 2 ? text.length() : 2;
                    final String string = text.substring(0, length);
                    length -= 2;
                    return insertCursorSign(string, length);
                }
                return insertCursorSign(text.substring(text.length() - 2, text.length()), 1);
            }
            
            String string = "";
            if (text.length() > 0)
            {
                string = text.substring(text.length() - 1, text.length());
            }
            
            return insertCursorSign(string, string.length());
        }
    }
    
    /** Sets the input type to variable input or number input, depending on the character at the cursor. **/
    public void setInputTypeForEquationSolver()
    {
        // Snaps the cursor onto a variable letter next to it, then sets the input type and cursor
        // width from the character it ends on.
        String charAtCursor = getCharAtCursor();
        if ("A".equals(charAtCursor) || "B".equals(charAtCursor) || "C".equals(charAtCursor) || "D".equals(charAtCursor)
            || "E".equals(charAtCursor))
        // cursor is on a variable
        {
            // everything is ok
        }
        else if ("".equals(charAtCursor.trim())) // or after a variable or in the end
        {
            // Needs room for the next character and one after it. Example: in "A = 0" with the
            // cursor on the blank after A, one step right lands on '=', two steps back reach A and
            // the cursor stays on A.
            if (cursorIndex + 2 < textView.getText().length())// not in the end
            {
                cursorIndex++;
                if ("=".equals(getCharAtCursor()))// cursor is on '='
                {
                    cursorIndex -= 2;
                    charAtCursor = getCharAtCursor();
                    if ("A".equals(charAtCursor) || "B".equals(charAtCursor) || "C".equals(charAtCursor)
                        || "D".equals(charAtCursor) || "E".equals(charAtCursor))
                    {
                        // cursor is on the variable before '='
                    }
                    else
                    {
                        // No letter before the blank: the cursor ends one place right of where it
                        // started, on the '='.
                        cursorIndex += 2;
                    }
                }
            }
        }
        else if ("=".equals(charAtCursor))
        {
            // Steps back over the blank before '=' to reach a letter written as "B = 0".
            cursorIndex -= 2;
            charAtCursor = getCharAtCursor();
            if ("A".equals(charAtCursor) || "B".equals(charAtCursor) || "C".equals(charAtCursor)
                || "D".equals(charAtCursor) || "E".equals(charAtCursor))
            {
                // cursor is on the variable before '='
            }
            else
            {
                cursorIndex += 2;
            }
        }
        else if ("x".equals(charAtCursor))
        {
            // A letter written right before x, as in "Cx", takes the cursor one step back; index 0
            // has nothing before it.
            if (cursorIndex > 0)
            {
                cursorIndex--;
                charAtCursor = getCharAtCursor();
                if ("A".equals(charAtCursor) || "B".equals(charAtCursor) || "C".equals(charAtCursor)
                    || "D".equals(charAtCursor) || "E".equals(charAtCursor))
                {
                    // cursor is on the variable before 'x'
                }
                else
                {
                    cursorIndex += 1;
                }
            }
        }
        // Read again because the steps above may have moved cursorIndex; setCursor then moves the
        // cursor view to that index.
        final String charToRemoveStr = getCharAtCursor();
        setCursor();
        if ("A".equals(charToRemoveStr) || "B".equals(charToRemoveStr) || "C".equals(charToRemoveStr)
            || "D".equals(charToRemoveStr) || "E".equals(charToRemoveStr))
        // cursor is on a variable
        {
            // variable input
            inputType = 2;
            // The cursor is widened to the letter so the whole variable is marked.
            final float width = textView.getPaint().measureText(charToRemoveStr);
            cursor.setWidth((int) width);
        }
        else
        {
            // number input
            inputType = 1;
            cursor.setWidth(0);
        }
    }
}
