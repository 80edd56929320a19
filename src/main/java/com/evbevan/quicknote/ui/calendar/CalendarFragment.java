package com.evbevan.quicknote.ui.calendar;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.szqd.quicknote.R;

import java.util.Calendar;
import java.util.HashMap;

import org.eclipse.szqd.shanji.core.Account;

import unnamed.AppComponents;
import unnamed.CalendarListener;

/**
 * The calendar of notes, opened from the bottom menu: a pager of month cards whose days show how
 * many notes fall on them; a picked day lists its notes.
 */
public class CalendarFragment extends Fragment implements CalendarListener {
	private CalendarCardPager pager;
	private FragmentActivity activity;

	public static CalendarFragment newInstance(FragmentActivity activity) {
		CalendarFragment fragment = new CalendarFragment();
		fragment.activity = activity;
		return fragment;
	}

	/**
	 * Month key (year * 100 + zero-based month) to day to note ids, as NoteDao.getDateGroups
	 * gives it, into CalendarCard.notesByDate.
	 */
	public static void loadNotesByDate(Context context) {
		AppComponents components = AppComponents.getInstance(context.getApplicationContext());
		Account account = components.account;
		Long aid = account != null && account.getAid() != null ? account.getAid() : Long.valueOf(1L);
		CalendarCard.notesByDate = (HashMap) components.getNoteDao().getDateGroups(aid)[0];
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (activity == null) {
			activity = getActivity();
		}
		View view = inflater.inflate(R.layout.calendar, container, false);
		loadNotesByDate(activity);
		pager = (CalendarCardPager) view.findViewById(R.id.calendar_pager);
		pager.setPagerAdapter(new CalendarCardPagerAdapter(activity, this));
		return view;
	}

	@Override
	public void onMonthChosen(Calendar month) {
		Calendar today = Calendar.getInstance();
		int months = (month.get(Calendar.YEAR) - today.get(Calendar.YEAR)) * 12
				+ month.get(Calendar.MONTH) - today.get(Calendar.MONTH);
		int position = CalendarCardPagerAdapter.START_PAGE + months;
		if (position >= 0 && position < CalendarCardPager.getPagerAdapter(pager).getCount()) {
			pager.setCurrentItem(position);
		}
	}
}
