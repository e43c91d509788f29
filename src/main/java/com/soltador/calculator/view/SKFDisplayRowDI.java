package com.soltador.calculator.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.DensityUtil;
import unnamed.Logger;
import unnamed.RowPosition;

public class SKFDisplayRowDI extends BaseSKFDisplayRow {
    /**
     * Simple class name, used as the log tag in setCursor.
     */
    private final String tag = getClass().getSimpleName();

    /**
     * Kept from setup so layoutCursors can create SKFCursor views later.
     */
    private Context context;

    /**
     * Start index of the argument last found by getCurrentArgument; -1 until that method finds
     * one.
     */
    private int argumentStart = -1;

    /**
     * Underline views now added to this row; detachScrollView sets it to null and layoutCursors
     * makes a new list.
     */
    private ArrayList cursors = new ArrayList();

    // Underlines the argument the cursor is in, one cursor view per wrapped line.
    private void layoutCursors() {
        // Ends at linesCount + 1 when no line holds the searched comma, which makes each branch
        // return early.
        int line;
        RowPosition range = null;

        // Without line ranges there is nothing to measure the underlines against.
        if (lineRanges == null)
            return;

        // Old underlines are stopped and removed first so every call rebuilds from scratch;
        // otherwise views would pile up on each edit. After detachScrollView a new list is made.
        if (cursors != null) {
            Iterator iterator = cursors.iterator();
            while (iterator.hasNext()) {
                SKFCursor cursor = (SKFCursor) iterator.next();
                cursor.stopBlink();
                removeView(cursor);
            }
            cursors.clear();
        } else
            cursors = new ArrayList();

        String text = textView.getText().toString();
        Paint textPaint = textView.getPaint();

        int openIndex = text.indexOf("\u208f(");
        int firstComma = text.indexOf(",");
        int secondComma = text.indexOf(",", firstComma + 1);
        int thirdComma = text.indexOf(",", secondComma + 1);

        // Cursor in the fourth argument: the underline runs from just after the third comma to the
        // end, one view per line from the comma's line to the last.
        if (cursorIndex > thirdComma) {
            int linesCount = lineRanges.size();

            // Finds the line whose range, end included, holds the third comma.
            for (line = 1; line <= linesCount; line++) {
                range = lineRanges.get(line);
                if (thirdComma >= range.firstIndex && thirdComma <= (range.firstIndex + range.lastIndex))
                    break;
            }

            if (line > linesCount)
                return;

            // On the last line the end index is one less, so the final character of the text is
            // not underlined, as in getCurrentArgument.
            float cursorWidth = line == linesCount ? textPaint.measureText(text.substring(thirdComma + 1,
                                                                                          (range.firstIndex + range.lastIndex - 1)))
                                                   : textPaint.measureText(text.substring(thirdComma + 1,
                                                                                          (range.firstIndex + range.lastIndex)));
            // Each underline is as wide as the argument's text on its line and cursorHeight tall.
            SKFCursor cursor = new SKFCursor(context, (int) cursorWidth, cursorHeight);

            addView(cursor);

            // The underline starts at the width of the line's text up to and including the comma.
            float x = textPaint.measureText(text.substring(range.firstIndex,
                                                           (thirdComma + 1)));
            // Line n sits at (n - 1) * lineHeight.
            cursor.setCursorPosition((int) x, (line - 1) * lineHeight);
            cursors.add(cursor);

            // Each later line is underlined from its left edge to its end, the last line again
            // without its final character.
            for (int j = line + 1; j <= linesCount; j++) {
                RowPosition range2 = lineRanges.get(j);

                cursorWidth = j == linesCount ? textPaint.measureText(text.substring(range2.firstIndex,
                                                                                     (range2.firstIndex + range2.lastIndex - 1)))
                                              : textPaint.measureText(text.substring(range2.firstIndex,
                                                                                     (range2.firstIndex + range2.lastIndex)));
                cursor = new SKFCursor(context, (int) cursorWidth, cursorHeight);

                addView(cursor);

                cursor.setCursorPosition(0, (j - 1) * lineHeight);
                cursors.add(cursor);
            }
        } else if (cursorIndex > secondComma) {
            int linesCount = lineRanges.size();

            for (line = 1; line <= linesCount; line++) {
                range = lineRanges.get(line);
                if (secondComma >= range.firstIndex && secondComma <= (range.firstIndex + range.lastIndex))
                    break;
            }

            if (line > linesCount)
                return;

            // If this line reaches the third comma, the underline stops there; otherwise it runs
            // to the line's end.
            float cursorWidth = (range.firstIndex + range.lastIndex) >= thirdComma ? textPaint.measureText(text.substring(secondComma + 1,
                                                                                                                          thirdComma))
                                                                                   : textPaint.measureText(text.substring(secondComma + 1,
                                                                                                                          (range.firstIndex + range.lastIndex)));
            SKFCursor cursor = new SKFCursor(context, (int) cursorWidth, cursorHeight);

            addView(cursor);

            float x = textPaint.measureText(text.substring(range.firstIndex,
                                                           (secondComma + 1)));
            cursor.setCursorPosition((int) x, (line - 1) * lineHeight);
            cursors.add(cursor);

            for (int j = line + 1; j <= linesCount; j++) {
                RowPosition range2 = lineRanges.get(j);

                // A line starting at or after the third comma holds none of this argument, so no
                // more views are needed.
                if (range2.firstIndex >= thirdComma)
                    return;

                cursorWidth = (range2.firstIndex + range2.lastIndex) >= thirdComma ? textPaint.measureText(text.substring(range2.firstIndex,
                                                                                                                          thirdComma))
                                                                                   : textPaint.measureText(text.substring(range2.firstIndex,
                                                                                                                          (range2.firstIndex + range2.lastIndex)));
                cursor = new SKFCursor(context, (int) cursorWidth, cursorHeight);

                addView(cursor);

                cursor.setCursorPosition(0, (j - 1) * lineHeight);
                cursors.add(cursor);
            }
        } else if (cursorIndex > firstComma || cursorIndex < openIndex + 2)
            return;
        else {
            // Cursor in the first argument, which ends at the first comma; the loop below covers
            // lines before the comma's line.
            int linesCount = lineRanges.size();

            for (line = 1; line <= linesCount; line++) {
                range = lineRanges.get(line);
                if (firstComma >= range.firstIndex && firstComma <= (range.firstIndex + range.lastIndex))
                    break;
            }

            if (line > linesCount)
                return;

            float cursorWidth = line == 1 ? textPaint.measureText(text.substring((openIndex + 2),
                                                                                 firstComma))
                                          : textPaint.measureText(text.substring(range.firstIndex,
                                                                                 firstComma));
            SKFCursor cursor = new SKFCursor(context, (int) cursorWidth, cursorHeight);

            addView(cursor);

            float x = line == 1 ? textPaint.measureText(text.substring(range.firstIndex,
                                                                       openIndex + 2))
                                : 0;
            cursor.setCursorPosition((int) x, (line - 1) * lineHeight);
            cursors.add(cursor);

            for (int j = 1; j < line; j++) {
                RowPosition range2 = lineRanges.get(j);

                cursorWidth = j == 1 ? textPaint.measureText(text.substring((openIndex + 2),
                                                                            (range2.firstIndex + range2.lastIndex)))
                                     : textPaint.measureText(text.substring(range2.firstIndex,
                                                                            (range2.firstIndex + range2.lastIndex)));

                cursor = new SKFCursor(context, (int) cursorWidth, cursorHeight);

                addView(cursor);

                x = j == 1 ? textPaint.measureText(text.substring(range2.firstIndex,
                                                                  openIndex + 2))
                           : 0;
                cursor.setCursorPosition((int) x, (j - 1) * lineHeight);
                cursors.add(cursor);
            }
        }
    }

    /**
     * Each constructor passes its arguments to the base class and then runs setup.
     */
    public SKFDisplayRowDI(Context context) {
        super(context);
        setup(context);
    }

    public SKFDisplayRowDI(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public SKFDisplayRowDI(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    /**
     * Builds the child views: a white, size 18, transparent text view in the shared typeface, and
     * the caret, whose height is taken from the text paint.
     */
    @Override
    public void setup(Context context) {
        this.context = context;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Horizontal margins use the density-based spacing; vertical margins are zero.
        layoutParams.setMargins(((int) DensityUtil.getSpacingPx(context)), 0,
                                ((int) DensityUtil.getSpacingPx(context)), 0);

        setLayoutParams(layoutParams);

        // The font asset is loaded only while typeface is still null.
        if (null == typeface)
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SKFCheMed.ttf");

        textView = new SKFTextView(context);
        textView.setText("");
        textView.setTypeface(typeface);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);
        textView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        textView.setLayoutParams(layoutParams1);
        addView(textView);

        cursor = new SKFCursor(context);
        Paint p = textView.getPaint();
        Rect bounds = new Rect();
        String yText = "yText";
        // Measures the first four characters, "yTex", which hold a descender and a capital, so the
        // height spans the glyph range; 10 pixels are added on top.
        p.getTextBounds(yText, 0, 4, bounds);
        cursorHeight = bounds.height() + 10;
        cursor.setCursorHeight(cursorHeight);

        // -1 marks the line height as unknown; getTokenAt replaces it with the view height on
        // first use.
        lineHeight = -1;
    }

    public final void insertIntoArgument(String text) {
        // In inputType 2 a placeholder argument is cleared first, then inputType becomes 1 so
        // later inserts go straight in.
        if (inputType == 2 && -1 != cursorIndex) {
            if (-1 != cursorIndex) {
                String currentStr;
                // A cursor at the text end becomes -1, so getCurrentArgument returns "" and both
                // the placeholder cases and the insert below are skipped.
                if (cursorIndex == textView.length())
                    cursorIndex = -1;

                currentStr = getCurrentArgument();
                String textStr = textView.getText().toString();

                // The placeholder word is removed and the cursor moves to where it stood, so the
                // typed text takes its place.
                if ("Function".equals(currentStr.trim()) ||
                    "LowLimit".equals(currentStr.trim()) ||
                    "UpperLimit".equals(currentStr.trim())) {

                    cursorIndex = textStr.indexOf(currentStr);

                    String newText = textStr.replace(currentStr, "");

                    textView.setText(newText);
                } else if ("x".equals(currentStr.trim()) &&
                           cursorIndex > textStr.indexOf(",")) {

                    // The placeholder x after the first comma is dropped by keeping the text up to
                    // the comma and skipping one character.
                    cursorIndex = textStr.indexOf(",") + 1;
                    textView.setText(new StringBuilder(String.valueOf(textStr.substring(0,
                                                                                        cursorIndex))).append(textStr.substring(cursorIndex + 1,
                                                                                                                                textStr.length())).toString());
                }

                updateLines();
                setCursor();
            }

            setInputType(1);
        }

        // Example: text "ab", cursorIndex 1 and input "c" give "acb" with cursorIndex 2.
        if (-1 != cursorIndex) {
            String textStr = textView.getText().toString();
            String newText = (new StringBuilder(String.valueOf(textStr.substring(0, cursorIndex)))).append(text).append(textStr.substring(cursorIndex, textStr.length())).toString();
            textView.setText(newText);
            cursorIndex += text.length();
        }

        // Lines are rebuilt before the caret and underlines are placed, since both read the line
        // ranges.
        updateLines();
        setCursor();
        layoutCursors();
    }

    /**
     * After the base insert, the underlines are rebuilt for the new text.
     */
    @Override
    public final void insertText(String text) {
        super.insertText(text);
        layoutCursors();
    }

    public final void deleteCurrentArgument() {
        // Must run first, because it sets argumentStart. Only the argument at argumentStart is
        // removed, not the same text in other arguments.
        String currentStr = getCurrentArgument();
        String textStr = this.textView.getText().toString();
        String newText = textStr.substring(0, argumentStart) + textStr.substring(argumentStart + currentStr.length());
        this.textView.setText(newText);
        cursorIndex = argumentStart;
        updateLines();
        setCursor();
        layoutCursors();
    }

    public final boolean canEditAtCursor() {
        int j;
        boolean flag;
        boolean flag1;
        boolean flag2;

        int index = cursorIndex;
        if (index > 0) {
            String s = textView.getText().toString();
            int first = s.indexOf(",");
            int last = s.indexOf(",", first + 1);

            // The first comma's index is excluded and the second's included, so the range is the
            // cursor positions from just after the first comma to just before the second.
            if (index > first && index <= last)
                j = 1;
            else
                j = 0;
        } else
            j = 0;

        if (j == 0) {
            flag = false;
        } else {
            flag = true;
        }

        if (flag == false) {
            int index2 = cursorIndex;
            if (-1 == cursorIndex) {
                flag1 = false;
            } else if (index2 == 0) {
                flag1 = false;
            } else {

                if (index2 > 0) {
                    String s2 = textView.getText().toString();
                    // The single character before the cursor decides the result.
                    String s3 = s2.substring(index2 - 1, index2);
                    if (s3 != null && !"".equals(s3)) {
                        if ("\u208f".equals(s3)) {
                            flag2 = false;
                        } else
                            flag2 = true;
                    } else {
                        flag2 = true;
                    }
                } else {
                    flag2 = true;
                }
                flag1 = flag2;
            }
        } else {
            flag1 = false;
        }

        return flag1;
    }

    /**
     * Refuses to delete the character before the cursor when it is a comma, the marker, the "("
     * right after the marker, or an "x" right after a comma; -1 is refused and 0 is allowed.
     */
    public final boolean canDeleteBackward() {
        int index = cursorIndex;
        if (-1 == cursorIndex)
            return false;

        if (index > 0) {

            String s = textView.getText().toString().substring(index - 1,
                                                               index);

            if (s != null && !"".equals(s)) {

                if (",".equals(s) || "\u208f".equals(s))
                    return false;

                if ("(".equals(s)) {

                    if (index > 1 &&
                            "\u208f(".equals(textView.getText().toString().substring(index - 2, index)))
                        return false;

                } else if ("x".equals(s) &&
                        index > 2 &&
                        ",".equals(textView.getText().toString().substring(index - 2, (index - 1))))
                    return false;
            }
        }
        return true;
    }

    /**
     * After the base delete, the underlines are rebuilt for the new text.
     */
    @Override
    public final void deleteCharBeforeCursor() {
        super.deleteCharBeforeCursor();
        layoutCursors();
    }

    /**
     * Besides the base detach, removes every underline view from this row and sets the list to
     * null; the next layoutCursors call makes a new list.
     */
    @Override
    public final void detachScrollView() {
        super.detachScrollView();

        if (this.cursors != null) {
            Iterator iterator = this.cursors.iterator();

            while (iterator.hasNext()) {
                SKFCursor cursor = (SKFCursor) iterator.next();

                if (cursor != null) {
                    this.removeView(cursor);
                }
            }
            this.cursors.clear();
        }
        this.cursors = null;
    }

    /**
     * Finds the line holding cursorIndex and measures the text from that line's start to the
     * cursor for the x offset; -1 puts the caret at lineWidth on the last line.
     */
    @Override
    public void setCursor() {
        RowPosition range;
        String stringText;

        if (cursorIndex != -1) {
            int j = 1;
            range = null;

            while (j <= lineCount) {
                range = lineRanges.get(j);
                Logger.d(tag, "SKFDisplayRow--  range.location = " + range.firstIndex + " , range.length " + range.lastIndex);

                // The end bound is included, so a cursor exactly at a line break is drawn at the
                // end of the earlier line.
                if (cursorIndex >= range.firstIndex &&
                    cursorIndex <= (range.firstIndex + range.lastIndex))
                    break;

                j++;
            }

            // When the loop finds no line, range is the last line checked and j is lineCount + 1.
            int lineStart = 0;

            if (range != null)
                lineStart = range.firstIndex;

            // An index past the text end measures all the text from the line start.
            if (cursorIndex > textView.getText().toString().length())
                stringText = textView.getText().toString().substring(lineStart);
            else
                stringText = textView.getText().toString().substring(lineStart,
                                                                     cursorIndex);

            float fX = textView.getPaint().measureText(stringText);
            cursor.setCursorPosition((int) fX, ((j - 1) * lineHeight));
        } else
            cursor.setCursorPosition(lineWidth,
                                     (lineCount - 1) * lineHeight);
    }

    /**
     * Turns a touch at (x, y) into cursorIndex, moves the caret there and returns a short piece of
     * text around it with the cursor sign added by insertCursorSign.
     */
    public final String getTokenAt(float x, float y) {
        if (lineHeight == -1)
            lineHeight = this.getHeight();

        String text;
        // Without line ranges the cursor goes to the text end and no text is returned.
        if (lineRanges == null) {
            cursorIndex = -1;
            setCursor();
            text = "";
        } else {
            // Integer division gives a 1-based line. Example: lineHeight 40 and y 85 give line 3.
            int line = (int) y / lineHeight + 1;
            RowPosition range = lineRanges.get(line);

            if (range != null) {

                text = textView.getText().toString();
                String currentText = text.substring(range.firstIndex,
                                                    (range.firstIndex + range.lastIndex));

                Paint textPaint = textView.getPaint();
                int len = currentText.length();

                int i = 0;

                // Measures longer and longer prefixes of the line; the first one wider than x puts
                // the cursor before the touched character. Example: widths 0, 10, 20 and x 15 stop
                // at i 2, giving cursorIndex 1. If none is wider, cursorIndex stays -1.
                while (i <= len) {

                    float leftWidth = textPaint.measureText(currentText.substring(0, i));

                    if (leftWidth > x) {
                        cursorIndex = i - 1;
                        break;
                    }

                    cursorIndex = -1;
                    i++;
                }

                // Adds the lengths of earlier lines to turn a line offset into a text index; the end
                // sentinel -1 stays.
                for (i = 1; i < line && cursorIndex != -1; i++) {
                    RowPosition rangex = lineRanges.get(i);

                    cursorIndex += rangex.lastIndex;
                }

                setCursor();

                // The returned piece depends on the cursor: -1 gives the last character with the
                // sign after it; an inner index gives characters cursorIndex - 1 to cursorIndex +
                // 1 with the sign at 1; 0 gives the first two characters with the sign at 0; any
                // other index gives the last two with the sign at 1.
                if (cursorIndex == -1) {
                    text = textView.getText().toString();
                    String token = text.substring((text.length() - 1), text.length());
                    text = insertCursorSign(token, token.length());
                } else if (cursorIndex < text.length() - 1 &&
                           cursorIndex > 0) {
                  text = insertCursorSign(text.substring(cursorIndex - 1, cursorIndex + 2), 1);
                } else if (cursorIndex <= 0) {

                    if (text.length() < 2)
                        i = text.length();
                    else
                        i = 2;

                    String token = text.substring(0, i);
                    i -= 2;
                    text = insertCursorSign(token, i);
                } else {
                    text = insertCursorSign(this.textView.getText().toString().substring(text.length() - 2, text.length()), 1);
                }
            } else {
                // No range exists for the touched line, so nothing is returned.
                text = "";
            }
        }

        return text;
    }

    /**
     * Sets inputType and sets the main caret's width to 0 in both cases; any type other than 1
     * also rebuilds the underlines.
     */
    public void setInputTypeOnlyForDefiniteIntegrals(int type) {
        inputType = type;

        if (type == 1)
            cursor.setWidth(0);
        else {
            cursor.setWidth(0);
            layoutCursors();
        }
    }

    // Returns the argument of the "\u208f(" expression the cursor is in and remembers where it starts.
    private String getCurrentArgument() {
        String text = textView.getText().toString();

        // Without a comma there are no arguments to split.
        if (!text.contains(","))
            return "";

        // parenIndex is the position of the "(", so the first argument starts at parenIndex + 1.
        int parenIndex = text.indexOf("\u208f(") + 1;
        // The fourth argument stops before the text's final character.
        int last = text.length() - 1;

        int firstComma = text.indexOf(",");
        int secondComma = text.indexOf(",", firstComma + 1);
        int thirdComma = text.indexOf(",", secondComma + 1);

        if (-1 == cursorIndex)
            return "";

        if (cursorIndex > thirdComma) {
            argumentStart = thirdComma + 1;
            return text.substring(thirdComma + 1, last);
        }
        if (cursorIndex > secondComma) {
            argumentStart = secondComma + 1;
            return text.substring(secondComma + 1, thirdComma);
        }
        if (cursorIndex > firstComma) {
            argumentStart = firstComma + 1;
            return text.substring(firstComma + 1, secondComma);
        }
        // A cursor at or before the "(" gets no argument, and argumentStart keeps its earlier
        // value.
        if (cursorIndex >= parenIndex + 1) {
            argumentStart = parenIndex + 1;
            return text.substring(parenIndex + 1, firstComma);
        }

        return "";
    }
}
