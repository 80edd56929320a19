package com.evbevan.quicknote.ui.welcome;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.WelcomeDotsPageListener;
import unnamed.WelcomePagerAdapter;

/**
 * The welcome pages shown over the first screen on the first launch: two pages of animated scenes
 * with a dot each; "Start" on the last page takes the welcome away and leaves the first screen.
 */
public class WelcomeFragment extends Fragment implements View.OnClickListener {
	private View firstDot;
	private View secondDot;
	private List<View> pages;

	public static View getFirstDot(WelcomeFragment fragment) {
		return fragment.firstDot;
	}

	public static View getSecondDot(WelcomeFragment fragment) {
		return fragment.secondDot;
	}

	public static List<View> getPages(WelcomeFragment fragment) {
		return fragment.pages;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.welcome, container, false);
		Context context = getActivity();
		firstDot = rootView.findViewById(R.id.welcome_dot1);
		secondDot = rootView.findViewById(R.id.welcome_dot2);
		pages = new ArrayList<View>();
		FrameLayout firstPage = new FrameLayout(context);
		firstPage.addView(new InCloud(context));
		firstPage.addView(new InTheUI(context));
		pages.add(firstPage);
		View lastPage = inflater.inflate(R.layout.welcome_page_end, null, false);
		FrameLayout scene = (FrameLayout) lastPage.findViewById(R.id.welcome_scene);
		scene.addView(new Moment(context));
		scene.addView(new KeepNoting(context));
		lastPage.findViewById(R.id.welcome_start).setOnClickListener(this);
		pages.add(lastPage);
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.welcome_pager);
		pager.setAdapter(new WelcomePagerAdapter(this));
		pager.setOnPageChangeListener(new WelcomeDotsPageListener(this));
		return rootView;
	}

	/**
	 * "Start": the welcome leaves the back stack, so the first screen under it shows.
	 */
	@Override
	public void onClick(View v) {
		getActivity().getSupportFragmentManager().popBackStack();
	}
}
