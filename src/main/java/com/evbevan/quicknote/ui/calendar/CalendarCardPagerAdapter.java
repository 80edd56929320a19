/*
 * Builds one CalendarCard per page of a fixed 121-page ViewPager adapter, each card set to one
 * month and sharing this adapter's NoteRepository and CalendarListener. Note counts come from the
 * static map CalendarCard.notesByDate, which every card reads. A card starts an asynchronous load
 * only while that map is still null. setPrimaryItem turns the pager's repeated primary-page calls
 * into one onPageSelected per change of page.
 */
package com.evbevan.quicknote.ui.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

import unnamed.CalendarListener;
import unnamed.NoteRepository;

/**
 * The month cards of the calendar pager: page 60 is the current month, each page before or after
 * it one month earlier or later. The page change listener hears when another page becomes the
 * shown one.
 */
public class CalendarCardPagerAdapter extends PagerAdapter {
	static final int START_PAGE = 60;
	/**
	 * 60 pages on each side plus the current month gives 121 pages, so months from five years back
	 * to five years ahead can be shown.
	 */
	private static final int PAGE_COUNT = START_PAGE * 2 + 1;

	public ViewPager.OnPageChangeListener pageChangeListener;
	private Context context;
	private NoteRepository noteRepository;
	private CalendarListener calendarListener;
	/**
	 * -1 matches no page, so the first setPrimaryItem call is always reported.
	 */
	private int primaryPosition = -1;

	public CalendarCardPagerAdapter(Context context, CalendarListener calendarListener) {
		this.context = context;
		this.calendarListener = calendarListener;
		// This single repository instance is handed to every card the adapter creates.
		this.noteRepository = new NoteRepository(context.getApplicationContext());
	}

	public static int getSelectedDateKey() {
		return CalendarCard.selectedDateKey;
	}

	/**
	 * The first day of the month shown on the page.
	 */
	public static Calendar monthOf(int position) {
		Calendar calendar = Calendar.getInstance();
		// The day is set to 1 before months are added, so the result is always the month's first
		// day; e.g. on 31 March, position 59 gives 1 February rather than a clamped end-of-month
		// date.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, position - START_PAGE);
		return calendar;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		CalendarCard card = new CalendarCard(context);
		card.noteRepository = noteRepository;
		card.calendarListener = calendarListener;
		card.setTag(Integer.valueOf(position));
		card.setCurrentDate(monthOf(position));
		card.refreshCells();
		// Only while the shared map is still null does a new card start a load of its own.
		if (CalendarCard.notesByDate == null) {
			card.loadNotesAsync();
		}
		container.addView(card);
		return card;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// ViewPager calls setPrimaryItem again and again for the same page; this check reports
		// each position only when it changes.
		if (position != primaryPosition) {
			primaryPosition = position;
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}
	}
}
