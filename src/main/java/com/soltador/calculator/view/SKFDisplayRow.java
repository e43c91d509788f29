/*
 * Edits the text of a display row around cursorIndex, where -1 means the cursor follows the end of
 * the text, and places the cursor views from the row layout in lineRanges. highlightTerms and
 * highlightStrings find each occurrence of the given keys and select the one cursorIndex lies on.
 * Selecting moves cursorIndex to the match start, sets inputType 2 and widens the cursor to the
 * match's pixel width, with secondCursor covering any part that wraps onto the next row. While a
 * match is selected, insertText and deleteCharBeforeCursor cut the whole match out first.
 * getRangeTextAt turns a touch point into cursorIndex.
 */
package com.soltador.calculator.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

import unnamed.ConstantsForOneFormula;
import unnamed.Logger;
import unnamed.RowPosition;

public class SKFDisplayRow extends BaseSKFDisplayRow {

    private final String tag = getClass().getSimpleName();

    /**
     * Occurrences of each term key in the text, rebuilt by every highlightTerms call. Each
     * RowPosition holds a start in firstIndex and a length in lastIndex.
     */
    private HashMap<String, ArrayList<RowPosition>> mRangeMap = new HashMap<String, ArrayList<RowPosition>>();
    /**
     * The same per-key occurrence lists for the strings passed to highlightStrings.
     */
    private HashMap<String, ArrayList<RowPosition>> mStringRangeMap = new HashMap<String, ArrayList<RowPosition>>();

    /**
     * Term occurrence selected by highlightTerms, or null; it is one of the objects stored in
     * mRangeMap.
     */
    private RowPosition matchRange = null;
    /**
     * String occurrence selected by highlightStrings, or null.
     */
    private RowPosition stringMatchRange = null;

    /**
     * Term whose key produced matchRange.
     */
    private ConstantsForOneFormula matchTerm;
    // second cursor for a match that wraps into the next line
    private SKFCursor secondCursor = null;

    public SKFDisplayRow(Context context){
            super(context);
            setup(context);
    }
    public SKFDisplayRow(Context context, AttributeSet attrs){
            super(context, attrs);
            setup(context);
    }

    public SKFDisplayRow(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            setup(context);
    }

    /**
     * super.setup must run first, because the second cursor takes cursorHeight from it. The
     * second cursor is only added while a match wraps onto the next line.
     */
    @Override
    public void setup(Context context) {
            super.setup(context);
            secondCursor = new SKFCursor(context);
            secondCursor.setCursorHeight(cursorHeight);
    }

    /**
     * Reports only term selections; a selection from highlightStrings sets stringMatchRange, which
     * this does not read.
     */
    public final boolean hasActiveMatch() {

            if (inputType == 2 && cursorIndex != -1 && matchRange != null) {
                    return true;
            }
            return false;
    }

    @Override
    public final void insertText(String text) {

            // Typing over a selection cuts the match out first. Highlighting already moved
            // cursorIndex to the match start, so the new text lands where the match was.
            if (inputType == 2 && cursorIndex != -1) {

                    String aktuell = textView.getText().toString();

                    // Es wird ein String gematcht und der User tippt jetzt los
                    if (stringMatchRange != null) {
                            // Example: text 2*pi+1 with a match at 2 of length 2 leaves 2*+1.
                            String first = aktuell.substring(0, stringMatchRange.firstIndex);
                            String second = aktuell.substring(stringMatchRange.firstIndex
                                            + stringMatchRange.lastIndex);

                            String inputText = first + second;
                            textView.setText(inputText);
                            updateLines();
                            setCursor();
                            secondCursor.stopBlink();
                            removeView(secondCursor);
                    }

                    // Es wurde eine mathematische oder physikalische konstante gematcht
                    // und der User tippt jetzt los
                    if (matchRange != null) {
                            String first = aktuell.substring(0, matchRange.firstIndex);
                            String second = aktuell.substring(matchRange.firstIndex
                                            + matchRange.lastIndex);
                            String inputText = first + second;
                            textView.setText(inputText);
                            updateLines();
                            setCursor();
                            secondCursor.stopBlink();
                            removeView(secondCursor);
                    }
                    // Selection mode ends before the insertion below.
                    setInputType(1);
            }

            // In end mode the text is appended and cursorIndex stays -1. Otherwise it is inserted
            // and the cursor moves past it: e into 2*+1 at index 2 gives 2*e+1 with cursorIndex 3.
            if (-1 == cursorIndex) {
                    String aktuell = textView.getText().toString();
                    String zusammen = aktuell + text;
                    textView.setText(zusammen);
            } else {
                    String aktuell = textView.getText().toString();
                    String first = aktuell.substring(0, cursorIndex);
                    String last = aktuell.substring(cursorIndex, aktuell.length());
                    String zusammen = first + text + last;
                    textView.setText(zusammen);
                    cursorIndex += text.length();
            }

            updateLines();
            setCursor();
    }

    @Override
    public final void clearText() {
            // Back to end mode, so the cursor follows the now empty text.
            cursorIndex = -1;
            textView.setText("");

            updateLines();
            setCursor();
            // Drops a selected match: width 0 switches back to the cursor drawable and input type 1.
            resetInputType();

            secondCursor.stopBlink();
            removeView(secondCursor);
    }

    @Override
    public final void deleteCharBeforeCursor() {
            // hier die substring von mRangeMap suchen und diese loeschen

            if (stringMatchRange != null && inputType == 2) {
                    String aktuell = textView.getText().toString();
                    String first = aktuell.substring(0, stringMatchRange.firstIndex);
                    String second = aktuell.substring(stringMatchRange.firstIndex
                                    + stringMatchRange.lastIndex);

                    String inputText = first + second;
                    textView.setText(inputText);
                    resetInputType();
                    updateLines();
                    setCursor();
            } else if (matchRange != null && inputType == 2) {
                    String aktuell = textView.getText().toString();
                    String first = aktuell.substring(0, matchRange.firstIndex);
                    String second = aktuell.substring(matchRange.firstIndex
                                    + matchRange.lastIndex);
                    String inputText = first + second;
                    textView.setText(inputText);
                    resetInputType();
                    updateLines();
                    setCursor();
            } else {
                    // Without a selection, one character before basis is removed, and basis is the
                    // text length in end mode. Example: 123 with cursorIndex 2 becomes 13 with
                    // cursorIndex 1; cursorIndex 0 or an empty text leaves everything unchanged.
                    int basis = cursorIndex;

                    if (-1 == cursorIndex) {
                            basis = textView.length();
                    }

                    // Hole allen text bis zum Basisindex (entweder Cursorindex oder Gesamtlaenge)
                    String zuloeschen = textView.getText().toString().substring(0, basis);
                    if (zuloeschen.length() > 0) {
                            // Entferne das letzte Zeichen
                            String neu = zuloeschen.substring(0, zuloeschen.length() - 1);
                            // Haenge Text ab der Cursorposition an
                            String ganz = textView.getText().toString().substring(basis);

                            textView.setText(neu + ganz);
                            if (-1 != cursorIndex) {
                                    cursorIndex--;
                                    if (cursorIndex < 0) {
                                            cursorIndex = 0;
                                    }
                            }
                            updateLines();
                            setCursor();
                    }
            }
    }

    @Override
    public final void detachScrollView() {
            // Also stops and removes the second cursor, which only this subclass adds.
            super.detachScrollView();
            secondCursor.stopBlink();
            removeView(secondCursor);
    }

    public final ConstantsForOneFormula getMatchTerm() {
            return matchTerm;
    }

    public final RowPosition getMatchRange() {
            return matchRange;
    }

    /**
     * Each call starts with no selection and detaches secondCursor, so the addView below never
     * meets a child that already has a parent, which addView rejects.
     */
    public final void highlightTerms(TreeSet<ConstantsForOneFormula> values) {
            secondCursor.stopBlink();
            removeView(secondCursor);
            matchRange = null;
            stringMatchRange = null;
            matchTerm = null;

            if (mRangeMap == null) {
                    mRangeMap = new HashMap<String, ArrayList<RowPosition>>();
            } else {
                    mRangeMap.clear();
            }

            // Every offset below indexes this snapshot of the text.
            String aktuell = textView.getText().toString();

            if (null != values) {
                    for (ConstantsForOneFormula value : values) {

                            ArrayList<RowPosition> ranges = new ArrayList<RowPosition>();
                            // Scans non-overlapping occurrences left to right: pi in pi*pi gives
                            // (0, 2) and (3, 2), and the scan stops once an occurrence reaches the
                            // text end.
                            int index = aktuell.indexOf(value.key);

                            while (index != -1) {
                                    RowPosition testRange = new RowPosition(this);
                                    testRange.firstIndex = index;
                                    testRange.lastIndex = value.key.length();
                                    ranges.add(testRange);

                                    // Suche ab der derzeitigen Itemposition weiter, falls diese noch "im Rahmen" ist
                                    if (value.key.length() + index < aktuell.length()) {
                                            index = aktuell.indexOf(value.key, index + value.key.length());
                                    } else {
                                            index = -1;
                                    }
                            }

                            // Every key gets an entry, an empty list when it does not occur.
                            mRangeMap.put(value.key, ranges);

                    }
            }

            // The first key in the set's order with an occurrence holding cursorIndex, both ends
            // included, wins. Example: 2*pi with cursorIndex 4 selects (2, 2) and moves
            // cursorIndex to 2. In end mode cursorIndex is -1, below every firstIndex, so nothing
            // is selected.
            if (null != values) {
                    for (ConstantsForOneFormula value : values) {
                            if(mRangeMap.get(value.key) != null) {
                                    for (RowPosition testRange : mRangeMap.get(value.key)) {
                                            if (cursorIndex >= testRange.firstIndex && cursorIndex <= testRange.firstIndex + testRange.lastIndex) {
                                                    matchRange = testRange;
                                                    matchTerm = value;

                                                    cursorIndex = matchRange.firstIndex;
                                                    inputType = 2;

                                                    // Pixel width of the whole match in the text's
                                                    // paint; it becomes the cursor width when the match
                                                    // sits inside one row.
                                                    Paint paint = textView.getPaint();
                                                    int length = matchRange.lastIndex;
                                                    String matchedText = aktuell.substring(matchRange.firstIndex, matchRange.firstIndex + length);
                                                    float size = paint.measureText(matchedText);

                                                    // lineRanges is read for rows 1..lineCount. A
                                                    // match inside one row keeps the single cursor. A
                                                    // match running from row i into row i+1 is split
                                                    // across two cursors.
                                                    if(lineRanges != null){
                                                            RowPosition range2 = null;
                                                            for(int i = 1; i <= lineCount;i +=1 ){
                                                                    range2 = lineRanges.get(i);

                                                                    if (range2 != null) {
                                                                            // Whole match inside row i; if it does not begin a
                                                                            // later row, the loop breaks to the single-cursor
                                                                            // path below.
                                                                            if(range2.firstIndex <= matchRange.firstIndex && range2.firstIndex+range2.lastIndex >= matchRange.firstIndex+ matchRange.lastIndex){
                                                                                    // setCursor counts a row's end as inside, so an
                                                                                    // index at a later row's start would land at the end
                                                                                    // of the row before. Such a match is therefore
                                                                                    // placed at x 0 of its own row here.
                                                                                    if(i > 1 && range2.firstIndex == matchRange.firstIndex){
                                                                                            cursor.setWidth((int) size);
                                                                                            cursor.setCursorPosition(0,(i-1)*lineHeight);
                                                                                            return;
                                                                                    }
                                                                                    break;
                                                                            }else if(range2.firstIndex <= matchRange.firstIndex && range2.firstIndex + range2.lastIndex > matchRange.firstIndex && range2.firstIndex + range2.lastIndex < matchRange.firstIndex + matchRange.lastIndex){
                                                                                    String string = aktuell.substring(matchRange.firstIndex, range2.firstIndex + range2.lastIndex);
                                                                                    float res = paint.measureText(string);
                                                                                    cursor.setWidth((int) res);
                                                                                    // setCursor places this first part at cursorIndex,
                                                                                    // which is the match start.
                                                                                    setCursor();

                                                                                    // range3 is the row after the one where the match
                                                                                    // starts; the second part runs from its start to the
                                                                                    // match end.
                                                                                    RowPosition range3 = lineRanges.get(i+1);
                                                                                    String secondString = aktuell.substring(range3.firstIndex, matchRange.firstIndex + matchRange.lastIndex);
                                                                                    float res2 = paint.measureText(secondString);
                                                                                    secondCursor.setWidth((int) res2);
                                                                                    secondCursor.setCursorPosition(0,(i)*lineHeight);
                                                                                    // secondCursor joins the row only here; each
                                                                                    // highlight call, cut or clear removes it again.
                                                                                    addView(secondCursor);
                                                                                    return;
                                                                            }
                                                                    }
                                                            }
                                                    }
                                                    // Reached when the match fits inside a row without
                                                    // beginning a later one, and when lineRanges is null
                                                    // or no row covers the match.
                                                    cursor.setWidth((int)size);
                                                    setCursor();
                                                    return;
                                            }
                                    }
                            }
                    }
            }
            // No occurrence held the cursor, so plain typing mode is restored; the cursor keeps
            // its current drawable and width.
            inputType = 1;
    }

    /**
     * Works like highlightTerms for plain strings with the same scan, selection rule and row
     * split. It fills mStringRangeMap and stringMatchRange and leaves matchRange and matchTerm
     * untouched.
     */
    public final void highlightStrings(TreeSet<String> values) {
            secondCursor.stopBlink();
            removeView(secondCursor);
            if (mStringRangeMap == null) {
                    mStringRangeMap = new HashMap<String, ArrayList<RowPosition>>();
            } else {
                    mStringRangeMap.clear();
                    // The map is created at field initialisation and is never nulled here, so this
                    // branch runs on every call and a previous string selection is always dropped.
                    stringMatchRange = null;
            }

            String aktuell = textView.getText().toString();

            if (null != values) {
                    for (String value : values) {
                            ArrayList<RowPosition> ranges = new ArrayList<RowPosition>();
                            int index = aktuell.indexOf(value);

                            while (index != -1) {
                                    RowPosition testRange = new RowPosition(this);
                                    testRange.firstIndex = index;
                                    testRange.lastIndex = value.length();
                                    ranges.add(testRange);

                                    // Suche ab der derzeitigen Itemposition weiter, falls diese noch "im Rahmen" ist
                                    if (value.length() + index < aktuell.length()) {
                                            index = aktuell.indexOf(value, index + value.length());
                                    } else {
                                            index = -1;
                                    }
                            }

                            mStringRangeMap.put(value, ranges);

                    }
            }

            if (null != values) {
                    for (String match : values) {
                            if(mStringRangeMap.get(match) != null) {
                                    for (RowPosition testRange : mStringRangeMap.get(match)) {
                                            // As for terms, a cursor right after the string still
                                            // selects it.
                                            if (cursorIndex >= testRange.firstIndex
                                                            && cursorIndex <= testRange.firstIndex + testRange.lastIndex) {
                                                    stringMatchRange = testRange;

                                                    cursorIndex = stringMatchRange.firstIndex;
                                                    inputType = 2;

                                                    Paint paint = textView.getPaint();
                                                    int txtlength = stringMatchRange.lastIndex;
                                                    String matchedText = aktuell.substring(stringMatchRange.firstIndex, stringMatchRange.firstIndex + txtlength);
                                                    float size = paint.measureText(matchedText);


                                                    if(lineRanges != null){
                                                            RowPosition range2 = null;
                                                            for(int i = 1; i <= lineCount;i +=1 ){
                                                                    range2 = lineRanges.get(i);

                                                                    if (range2 != null) {
                                                                            if(range2.firstIndex <= stringMatchRange.firstIndex && range2.firstIndex+range2.lastIndex >= stringMatchRange.firstIndex+ stringMatchRange.lastIndex){
                                                                                    if(i > 1 && range2.firstIndex == stringMatchRange.firstIndex){
                                                                                            cursor.setWidth((int) size);
                                                                                            cursor.setCursorPosition(0,(i-1)*lineHeight);
                                                                                            return;
                                                                                    }
                                                                                    break;
                                                                            }else if(range2.firstIndex <= stringMatchRange.firstIndex && range2.firstIndex + range2.lastIndex > stringMatchRange.firstIndex && range2.firstIndex + range2.lastIndex < stringMatchRange.firstIndex + stringMatchRange.lastIndex){
                                                                                    String string = aktuell.substring(stringMatchRange.firstIndex, range2.firstIndex + range2.lastIndex);
                                                                                    float res = paint.measureText(string);
                                                                                    cursor.setWidth((int) res);
                                                                                    setCursor();

                                                                                    RowPosition range3 = lineRanges.get(i+1);
                                                                                    String secondString = aktuell.substring(range3.firstIndex, stringMatchRange.firstIndex + stringMatchRange.lastIndex);
                                                                                    float res2 = paint.measureText(secondString);
                                                                                    secondCursor.setWidth((int) res2);
                                                                                    secondCursor.setCursorPosition(0,(i)*lineHeight);
                                                                                    addView(secondCursor);
                                                                                    return;
                                                                            }
                                                                    }
                                                            }
                                                    }
                                                    cursor.setWidth((int)size);
                                                    setCursor();
                                                    return;
                                            }
                                    }
                            }
                    }
            }
            inputType = 1;
    }

    /**
     * Finds the first row whose range holds cursorIndex, counting its end as inside. x is the
     * width of the text from the row start to the cursor, and y is (row - 1) * lineHeight.
     */
    @Override
    public void setCursor() {

            if (-1 != cursorIndex) {
                    int comparePos = 0;

                    RowPosition range = null;
                    int row = 1;
                    // If no row holds cursorIndex, the loop leaves row at lineCount + 1 with range
                    // on the last row read.
                    for (; row <= lineCount; row++) {
                            range = lineRanges.get(row);
                            if (range == null) {
                                    Logger.debug(tag, "range == null, row =  " + row);
                            }
                            if (cursorIndex >= range.firstIndex
                                            && cursorIndex <= range.firstIndex + range.lastIndex) {

                                    break;
                            }

                    }

                    // With lineCount below 1 the loop never runs, and the substring starts at 0.
                    if (range != null) {
                            comparePos = range.firstIndex;
                    }
                    // Text from the row start up to cursorIndex; its pixel width is the x
                    // position. Example: rows (0, 10) and (10, 10) with cursorIndex 13 measure
                    // characters 10 to 12 and give y = lineHeight, while cursorIndex 10 stays on
                    // row 1 at its end.
                    String subString = textView.getText().toString().substring(comparePos,
                                    cursorIndex - comparePos + comparePos);

                    float len = textView.getPaint().measureText(subString);
                    Logger.debug(tag , "SKFDisplayRow--  substring = " + subString);
                    cursor.setCursorPosition((int) len, (row - 1) * lineHeight);
            } else {

                    // An empty row counts as one line so y is 0. A lineHeight of -1 falls back to
                    // the view height.
                    if (lineCount == 0) {
                            lineCount = 1;
                    }
                    if(lineHeight == -1)
                            lineHeight = getHeight();
                    // In end mode the cursor sits after the last line, at x lineWidth.
                    cursor.setCursorPosition(lineWidth,
                                    (lineCount - 1) * lineHeight);
            }
    }

    /**
     * Moves cursorIndex to the character boundary before the touch and returns a short slice of
     * text around it, passed through insertCursorSign. It returns an empty string when lineRanges
     * is null, which also puts the cursor in end mode, or when no row lies at that height, which
     * leaves cursorIndex as it was.
     */
    public final String getRangeTextAt(float positionX, float positionY) {

            String retString = "";
            if(lineHeight == -1)
                    lineHeight = getHeight();

            if (lineRanges == null) {
                    cursorIndex = -1;
                    setCursor();
            } else {
                    String string = "";

                    int y = (int) positionY;
                    // Example: lineHeight 40 and y 95 give row 3.
                    int row = y / lineHeight + 1;
                    RowPosition range = lineRanges.get(row);

                    if (range != null) {
                            Logger.info("Range", "Row: " + row + " from: "
                                            + range.firstIndex + " length: " + range.lastIndex + " || lineCount = " + lineCount);
                            String aktuell = textView.getText().toString();

                            // Only the touched row's text; the widths below are measured from its
                            // start.
                            string = aktuell.substring(range.firstIndex, range.firstIndex
                                            + range.lastIndex);
                            Paint paint = textView.getPaint();

                            // Example: a row 123 with prefix widths 0, 10, 20 and 30 and x 15
                            // stops at the prefix of width 20 and sets cursorIndex 1, before the 2
                            // the touch fell on.
                            for (int i = 0; i <= string.length(); i++) {
                                    String ss = string.substring(0, i);
                                    float length = paint.measureText(ss);

                                    // The first prefix wider than x puts the cursor before the
                                    // touched character. On the last row, a touch past the text
                                    // leaves end mode (-1); on an earlier row it goes to the row end.
                                    if (length > positionX) {
                                            i = i - 1;
                                            cursorIndex = i;
                                            break;
                                    } else if (lineCount <= row) {
                                            cursorIndex = -1;
                                    } else {
                                            cursorIndex = i;
                                    }
                            }

                            // Turns the row-relative index into a text index by adding the lengths
                            // of the rows above: on row 2 after a 10-character row, 1 becomes 11.
                            if (row > 1 && cursorIndex != -1) {
                                    for (int i = 1; i < row; i++) {
                                            RowPosition range2 = lineRanges.get(i);
                                            cursorIndex += range2.lastIndex;
                                    }
                            }

                            setCursor();

                            // Example: 12345 with cursorIndex 2 passes 234 and 1, the cursor's
                            // place between 2 and 3; cursorIndex 4 passes 45 and 1.
                            if (cursorIndex != -1) {
                                    if (cursorIndex < aktuell.length() - 1 && cursorIndex > 0) {
                                            String inStr = aktuell.substring(cursorIndex - 1, cursorIndex + 2);
                                            retString = insertCursorSign(inStr, 1);
                                    } else if (cursorIndex <= 0) {
                                            // At index 0, up to two leading characters go with
                                            // length - 2, which is 0 when the text has at least
                                            // two.
                                            int length = (aktuell.length() < 2) ? aktuell.length() : 2;
                                            String inStr = aktuell.substring(0, length);
                                            retString = insertCursorSign(inStr, length - 2);
                                    } else {
                                            String inStr = aktuell.substring(aktuell.length() - 2, aktuell.length());
                                            retString = insertCursorSign(inStr, 1);
                                    }
                            } else {
                                    // In end mode the last character goes with its own length, the
                                    // place after it; an empty text passes an empty slice and 0.
                                    String inStr;
                                    if (aktuell.length() > 0) {
                                            inStr = aktuell.substring(aktuell.length() - 1, aktuell.length());
                                    } else {
                                            inStr = "";
                                    }
                                    retString = insertCursorSign(inStr, inStr.length());
                            }
                            // A touch that repositions the cursor leaves selection mode even if a
                            // match was selected.
                            resetInputType();
                    }

            }
            return retString;
    }
}
