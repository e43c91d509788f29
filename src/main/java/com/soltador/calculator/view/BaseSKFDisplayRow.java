/*
 * Holds one calculator display row: a RelativeLayout with a text view in a shared custom font plus
 * a cursor view, with text edited around a cursor index where -1 means the end of the text. Each
 * edit that changes the text (setText, insertText, deleteCharBeforeCursor, clearText) updates the
 * text view. It then calls updateLines to re-split the text into width-fitting line ranges, and
 * calls the subclass's setCursor to place the cursor. Input type 2 makes the next insert overwrite
 * the character under the cursor. attachScrollView adds the cursor view and lets updateLines post
 * scroll work to the given ScrollView; detachScrollView undoes both.
 */
package com.soltador.calculator.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.DensityUtil;
import unnamed.Logger;
import unnamed.RowPosition;
import unnamed.RowScrollRunnable;
import unnamed.RowScrollTask;
import unnamed.RowTouchLogger;

public abstract class BaseSKFDisplayRow extends RelativeLayout{
	
	/**
	 * Simple name of the runtime subclass, used as the log tag and returned by getTag.
	 */
	private final String tag = getClass().getSimpleName();

	protected SKFTextView textView;

	/**
	 * Line ranges keyed by line number, starting at 1.
	 */
	protected SparseArray<RowPosition> lineRanges;

	/**
	 * 1 is the default; 2 makes the next insertText replace the character at the cursor, and
	 * setInputType then widens the cursor to that character.
	 */
	protected int inputType = 1;
	/**
	 * Type 2 right-aligns the text and makes updateLines skip line splitting entirely.
	 */
	protected int type = 1;
	/**
	 * Static, so it is loaded from assets by the first setup call and shared by every row
	 * afterwards.
	 */
	protected static Typeface typeface;
	protected SKFCursor cursor;
	protected int lineCount;
	/**
	 * Pixel width of the last line only, as measured in updateLines.
	 */
	protected int lineWidth;
	protected int lineHeight;
	public ScrollView scrollView;
	protected boolean scrollAttached;

	protected int cursorHeight = 0;
	
	protected boolean converterExpression = false;

	/**
	 * Sentinel for cursorIndex meaning the cursor sits after the last character.
	 */
	final protected int emptyIndex = -1;
	/**
	 * Otherwise the offset of the character the cursor sits before.
	 */
	protected int cursorIndex = emptyIndex;

	public static String getTag(BaseSKFDisplayRow obj) {
		return obj.tag;
	}

	public BaseSKFDisplayRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// All three constructors end in setup, so textView and cursor exist once construction
		// returns.
		setup(context);
	}

	public BaseSKFDisplayRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public BaseSKFDisplayRow(Context context) {
		super(context);
		setup(context);
	}

	/**
	 * Call this method to initialize object's inner state
	 */
	public void setup(Context context) {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Same horizontal spacing on both sides and no vertical margin.
		lp.setMargins((int)DensityUtil.getSpacingPx(context), 0, (int)DensityUtil.getSpacingPx(context), 0);
		setLayoutParams(lp);

		if (null == typeface)
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SKFCheMed.ttf");

		textView = new SKFTextView(context);
		textView.setText("");
		textView.setTypeface(typeface);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(20);
		textView.setBackgroundColor(Color.TRANSPARENT);

		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(lp);
		addView(textView);

		cursor = new SKFCursor(context);
		Paint paint = textView.getPaint();

		// calculates cursor height
		Rect rect = new Rect();
		// Bounds of "yTex" span the top of the capital T to the bottom of the descender in y, so
		// the cursor covers the full glyph height; 10 px are added as padding.
		String s = "yText";
		paint.getTextBounds(s, 0, 4, rect);
		cursorHeight = rect.height() + 10;
		cursor.setCursorHeight(cursorHeight);
		
		// Set to -1 here; nothing in this class assigns it otherwise.
		lineHeight  = -1;
	}

	public final SKFTextView getTextView() {
		return this.textView;
	}

	public void setTextView(SKFTextView textView) {
		// Only replaces the reference; the view added to the layout in setup stays where it is.
		this.textView = textView;
	}

	public final boolean isConverterExpression() {
		return converterExpression;
	}

	public void setConverterExpression(boolean converterExpression) {
		this.converterExpression = converterExpression;
	}

	/**
	 * Sets new text value
	 */
	public void setText(String string) {

		// clearText resets the cursor to the end, so insertText then appends the whole string.
		clearText();

		insertText(string);
	}

	/**
	 * Inserts text at cursor position
	 */
	public void insertText(String string) {

		// Overwrite mode: cursorIndex is moved one step right so that deleteCharBeforeCursor
		// removes the character under the cursor and steps back. Example: "123" with cursor 1
		// becomes "13" with cursor 1, and the insert below gives "193". If the cursor was on the
		// last character, it becomes -1 and the last character is removed.
		if (inputType == 2) {
			if (-1 != cursorIndex) {

				if (emptyIndex != cursorIndex) {
					cursorIndex++;
					if (cursorIndex == textView.length())
						cursorIndex = emptyIndex;
					deleteCharBeforeCursor();
					updateLines();
					setCursor();
				}
				// Leaves overwrite mode and shrinks the cursor width to 0. With the cursor already
				// at the end, this step is skipped, inputType stays 2 and the text is only
				// appended.
				setInputType(1);
			}
		}

		if (emptyIndex == cursorIndex) {
			// inserts at the end of text
			String tempSum = textView.getText().toString() + string;
			textView.setText(tempSum);

			Logger.d(tag, "SKFDisplayRow  string = "+ tempSum);

		} else {
			// insert by splitting the current string 
			String currentString = textView.getText().toString();
			// Splits at the cursor and puts the new string between the two parts.
			String beginSubString = currentString.substring(0, cursorIndex);
			String endSubString = currentString.substring(cursorIndex, currentString.length());
			String newTotalString = beginSubString + string + endSubString;
			textView.setText(newTotalString);

			// Moves the cursor past the inserted text so further inserts follow it.
			cursorIndex = cursorIndex + string.length();
		}		

		// Line ranges must be rebuilt before setCursor, because cursor placement in subclasses
		// works from them.
		updateLines();
		setCursor();
	}

	public void clearText() {
		cursorIndex = emptyIndex;
		textView.setText("");
		updateLines();
		setCursor();
	}

	/**
	 * Deletes the char before the cursor position
	 */
	public void deleteCharBeforeCursor() {

		// With the cursor at the end, the whole text counts as the part before the cursor.
		int index = cursorIndex;
		if (emptyIndex == cursorIndex) {
			index = textView.length();
		} 

		String currentString = textView.getText().toString().substring(0, index);

		// With the cursor at 0 or empty text, nothing changes and no re-layout happens.
		if (currentString.length() > 0) {

			// gets the first part of string
			currentString = currentString.substring(0, currentString.length() - 1);

			// gets the end part of string
			String endSubString = textView.getText().toString().substring(index);

			// sets new string merging back endSubString and the first part of the string (modified before)
			textView.setText(currentString + endSubString);

			// At the end the cursor stays -1; otherwise it moves back one step to stay before the
			// same character.
			if (emptyIndex != cursorIndex) {

				cursorIndex--;
				if (cursorIndex < 0)
					cursorIndex = 0;
			}

			updateLines();
			setCursor();
		}
	}

	/*
	 * Attaches the scroll view and shows the cursor
	 */
	public void attachScrollView(ScrollView scrollView) {
		// The scroll task is posted, so it runs on the scroll view's thread after the current work
		// finishes.
		scrollAttached = true;
		this.scrollView = scrollView;
		if (null != this.scrollView)
			this.scrollView.post(new RowScrollTask(this));
		
		// The cursor view is only part of the layout while attached; detachScrollView removes it
		// again.
		addView(cursor);
	}

	public void detachScrollView() {
		scrollAttached = false;
		scrollView = null;
		cursor.stopBlink();
		removeView(cursor);
	}

	/**
	 * Sets the cursor
	 */
	public abstract void setCursor();

	/** 
	 * Inserts the cursor sign at given index
	 */
	public static String insertCursorSign(String string, int indexOf) {
		// Example: ("12", 1) gives "1|2" and ("12", 2) gives "12|"; a negative index is treated as
		// 0.
		Logger.log("insertCursorSignAtIndex", "index: " + indexOf + " string: " + string);
		if (indexOf < 0)
			indexOf = 0;

		if (indexOf != string.length()) {
			return string.substring(0, indexOf) + "|" + string.substring(indexOf, string.length());
		} else
			return string + "|";
	}

	public final String getCharAtCursor() {
		// The cursor sits on the character at cursorIndex; at the end there is none, so the result
		// is "".
		if (emptyIndex != cursorIndex)
			return textView.getText().toString().substring(cursorIndex,cursorIndex+1);
		else
			return "";
	}


	/**
	 * Sets cursor at the end of text
	 */
	public void setCursorInTheEndOfRow() {

		cursorIndex = emptyIndex;
		setCursor();
	}

	public final String getText() {
		return textView.getText().toString();
	}

	public final boolean hasText() {
		return textView.getText().length() != 0;
	}

	/**
	 * Gets type of this display row
	 */
	public final int getType() {
		return type;
	}

	/**
	 * Modifies display row type
	 */
	public void setType(int type) {
		this.type = type;
		// Only type 2 changes gravity, and other values do not reset it.
		if (2 == type) {
			textView.setGravity(Gravity.RIGHT);
		}
	}

	/**
	 * Sets input type
	 */
	public void setInputType(int inputType) {
		this.inputType = inputType;
		// Type 1 draws a zero-width cursor; any other type sizes it to the character under the
		// cursor, which gives 0 at the end of the text.
		if (inputType == 1) {
			cursor.setWidth(0);
		} else {
			String string = getCharAtCursor();
			float fWidth = this.textView.getPaint().measureText(string);
			cursor.setWidth((int)fWidth);
		}
	}

	/**
	 * Same effect as setInputType(1).
	 */
	public final void resetInputType() {
		cursor.setWidth(0);
		inputType = 1;
	}

	public void setInputTypeWithTwoLetters(String letters) {
		// Like setInputType(2), but the cursor width comes from the given letters instead of the
		// character under the cursor.
		this.inputType = 2;
		float fWidth = this.textView.getPaint().measureText(letters);
		cursor.setWidth((int)fWidth);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// textView is null until setup runs, so calls that arrive before then are ignored. Clicks
		// are taken by the text view, not by the row, and touches are logged through
		// RowTouchLogger.
		if (null != textView) {
			textView.setClickable(true);
			textView.setOnClickListener(l);
			textView.setOnTouchListener(new RowTouchLogger(this));
		}
		
	}

	public final TextView getDisplayTextView() {
		return textView;
	}

	public void setTextColor(int colorResId) {
		Logger.log("Set text color: ", "" + colorResId);
		// The argument is a color resource id, not a color value, and it is resolved through the
		// row's resources.
		textView.setTextColor(getResources().getColor(colorResId));
	}

	/**
	 * Tells whether the object is this row or its text view
	 */
	public final boolean isOwnView(Object object) {
		// Matches either the row or its inner text view, the view that actually receives clicks.
		return object == this || object == textView;
	}

	/**
	 * Splits the text into lines that fit the row width and updates the line count and the last line width
	 */
	public final void updateLines() {

		String string = "";

		String text = textView.getText().toString();
		Paint paint = textView.getPaint();

		if (2 != type) {

			lineRanges = new SparseArray();
			int lineIndex = 1;
			int currentIndex = 0;
			int beginRow = 0;
			int aktLineLength = 0;
			for (int i = 0; i < text.length(); i++) {
				aktLineLength++;
				currentIndex = beginRow+aktLineLength;
				string = text.substring(beginRow, currentIndex);
				float tempWidth = paint.measureText(string);
				if (tempWidth > getWidth()) {
					RowPosition row = new RowPosition(this);
					row.firstIndex = beginRow;
					// lastIndex receives the line's character count, not an end offset.
					row.lastIndex = --aktLineLength;
					lineRanges.append(lineIndex, row);
					lineIndex++;
					// => need line break
					beginRow = i<0 ? 0 : i;
					aktLineLength = 1;
				}
			}
			if(aktLineLength >= 0){
				Logger.log("complete string", "from: " + beginRow + " length: " + aktLineLength);
				// The remaining characters form the last line; keeping its text in string makes
				// lineWidth measure only that line. Empty text gives one line of length 0.
				string = text.substring(beginRow, beginRow + aktLineLength);
				RowPosition row = new RowPosition(this);
				row.firstIndex = beginRow;
				row.lastIndex = aktLineLength;
				lineRanges.append(lineIndex, row);	
				
			}

			// Line numbers start at 1, so the last key used equals the line count.
			lineCount = lineIndex;
			lineWidth = (int)paint.measureText(string);

			// Lets the attached scroll view follow the new layout after it settles.
			if (null != scrollView)
				scrollView.post(new RowScrollRunnable(this));
		}

	}

}
