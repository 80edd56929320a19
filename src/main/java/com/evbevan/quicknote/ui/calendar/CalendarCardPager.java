/*
 * A view pager of calendar card pages that installs a CalendarCardPagerAdapter, hands that adapter
 * this pager's change listener and opens on page 60. It also reports the selected date key, or
 * today's, as a string.
 */
package com.evbevan.quicknote.ui.calendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.Calendar;

import unnamed.PagerChangeListener;

public class CalendarCardPager extends ViewPager {
	private CalendarCardPagerAdapter pagerAdapter;
	private PagerChangeListener pageChangeListener = new PagerChangeListener(this, (byte) 0);

	public CalendarCardPager(Context context) {
		super(context);
	}

	public CalendarCardPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarCardPager(Context context, AttributeSet attrs, int position) {
		super(context, attrs);
	}

	public static String getCurrentDateKey() {
		// Any key of 0 or below counts as no selection and falls back to today, built in the same
		// year * 10000 + zero-based month * 100 + day format, e.g. 15 March 2024 gives "20240215".
		int dateKey = CalendarCardPagerAdapter.getSelectedDateKey();
		if (dateKey <= 0) {
			Calendar today = Calendar.getInstance();
			dateKey = (today.get(Calendar.YEAR) * 10000);
			dateKey += (today.get(Calendar.MONTH) * 100);
			dateKey += today.get(Calendar.DAY_OF_MONTH);
		}
		return String.valueOf(dateKey);
	}

	public final void setPagerAdapter(CalendarCardPagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
		super.setAdapter(this.pagerAdapter);
		// The listener is passed to the adapter after the adapter is attached, then the pager
		// jumps to page 60.
		pagerAdapter.pageChangeListener = pageChangeListener;
		setCurrentItem(60);
	}

	public static CalendarCardPagerAdapter getPagerAdapter(CalendarCardPager card) {
		return card.pagerAdapter;
	}
}
