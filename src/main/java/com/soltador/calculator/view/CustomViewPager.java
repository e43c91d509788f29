/*
 * Extends ViewPager with three additions. It has a switch that ignores swipes, it records the
 * previous page, and it swaps the pager's internal scroller for a DurationScroller through
 * reflection to control the animation duration and interpolator. The constructor installs a
 * default DurationScroller right away.
 */
package com.soltador.calculator.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

import unnamed.DurationScroller;

public class CustomViewPager extends ViewPager {

	private boolean pagingEnabled = true;
	private int lastItem = 0;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Duration 0 and no interpolator keep DurationScroller's own defaults.
		replaceScroller(0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When paging is disabled the event is not consumed, so swipes do nothing.
		return pagingEnabled ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Not intercepting lets child views still receive their touches while paging is off.
		return pagingEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	/**
	 * Remembers the page shown before the move, for getLastItem.
	 */
	@Override
	public void setCurrentItem(int item) {
		// Only this one-argument overload records lastItem; setting the same page again keeps the
		// old value.
		if (item != getCurrentItem()) {
			lastItem = getCurrentItem();
		}
		super.setCurrentItem(item);
	}

	/**
	 * Page shown before the last setCurrentItem that changed the page
	 */
	public final int getLastItem() {
		return lastItem;
	}

	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}

	public final void replaceScroller(int duration, Interpolator interpolator) {
		try {
			// mScroller is a private ViewPager field, so it is reached by reflection. If any of
			// these reflection steps throws, the exception is swallowed and the pager keeps its
			// current scroller.
			Field f = ViewPager.class.getDeclaredField("mScroller");
			f.setAccessible(true);
			DurationScroller scroller;
			if (interpolator == null) {
				scroller = new DurationScroller(getContext());
			} else {
				scroller = new DurationScroller(getContext(), interpolator);
			}
			// Zero or a negative value leaves the scroller's default duration in place.
			if (duration > 0) {
				scroller.setDuration(duration);
			}
			f.set(this, scroller);
		} catch (NoSuchFieldException e) {
			// Do nothing.
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

}
