/*
 * Draws page dots for a ViewPager. setViewPager registers this view as the pager's page listener,
 * reads the current page and asks for a new layout. onMeasure and onDraw both get the page count
 * from the pager's adapter and share one geometry: circles of radius r, spaced 3r apart from
 * centre to centre, with only the current page filled. onPageSelected moves the filled circle, and
 * SavedState carries currentPage through a save and restore of the view state.
 */
package com.soltador.calculator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import unnamed.SavedStateCreator;

/**
 * One circle per page of a ViewPager, in a centred row; the current page's circle is filled. It
 * follows the pager as its page change listener and keeps the current page across a state save.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4dp; at density 2 it is 8px, which makes the stroke 2px.
		radius = 4 * getResources().getDisplayMetrics().density;
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(radius / 4);
		strokePaint.setColor(Color.GRAY);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.WHITE);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// setOnPageChangeListener holds a single listener, so this replaces any listener the pager
		// had before.
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		// A new count changes the measured width, so a layout pass is needed as well as a redraw.
		requestLayout();
		invalidate();
	}

	private int getPageCount() {
		// Without a pager or an adapter the count is 0: onDraw draws nothing, and the width
		// shrinks to padding plus stroke.
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// n circles of diameter 2r with a gap of r between them, plus the stroke and padding.
		int count = getPageCount();
		// For 3 pages with radius 8, stroke 2 and no padding: 48 + 16 + 4 = 68; the +1 covers the
		// fraction lost by the int cast, giving 69.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius + 2 * strokePaint.getStrokeWidth()) + 1;
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2 * strokePaint.getStrokeWidth()) + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float step = 3 * radius;
		// The row is centred: with width 69, 3 pages and a step of 24, left is (69 - 48) / 2 =
		// 10.5, so the centres are at 10.5, 34.5 and 58.5.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count - 1) * step) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			// The fill is drawn before the outline, so the stroke stays visible on top of the
			// filled circle.
			if (i == currentPage) {
				canvas.drawCircle(cx, cy, radius, fillPaint);
			}
			canvas.drawCircle(cx, cy, radius, strokePaint);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// This is the only pager callback that has an effect; scroll progress does not move the
		// dot.
		currentPage = position;
		invalidate();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState savedState = new SavedState(super.onSaveInstanceState());
		savedState.currentPage = currentPage;
		return savedState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast relies on the state being the SavedState built by onSaveInstanceState.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPage = savedState.currentPage;
		invalidate();
	}

	public static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		int currentPage;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel in) {
			super(in);
			// currentPage is read after the superclass's data, in the same order that
			// writeToParcel writes it.
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPage);
		}
	}
}
