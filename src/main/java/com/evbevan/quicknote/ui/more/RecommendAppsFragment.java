/*
 * Shows a list of recommended apps inside the title-bar fragment frame. onCreateView inflates the
 * layout and keeps the root and title views. onViewCreated sets up the title bar, wires the list
 * items, back button and root to helper listeners, and starts a RecommendAppsTask only when the
 * network is up. Helper classes reach the private recommendApps list and listView through the
 * static accessors, and releaseViews drops both references.
 */
package com.evbevan.quicknote.ui.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.TitleFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.eclipse.szqd.shanji.core.RecommendApp;

import unnamed.AppUtils;
import unnamed.RecommendAppsTask;
import unnamed.RecommendBackClickListener;
import unnamed.RecommendItemClickListener;
import unnamed.RecommendNoOpClickListener;

public class RecommendAppsFragment extends TitleFragment {

	private ListView listView;
	private ArrayList<RecommendApp> recommendApps;
	private LinearLayout rootLayout;
	private RelativeLayout titleLayout;

	public RecommendAppsFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false, so the framework adds the view itself; the cast requires the
		// layout's root element to be a LinearLayout.
		rootLayout = (LinearLayout) inflater.inflate(
				R.layout.more_recommend_apps, container, false);
		titleLayout = (RelativeLayout) rootLayout
				.findViewById(R.id.title_layout);
		return rootLayout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setBackgroundResource(R.drawable.more_backgrund);
		setBackVisibility(View.VISIBLE);
		setBackText("");
		initTitleBar();
		setTitleText(R.string.more_products_recommended);

		// getView() returns the view built in onCreateView, so this finds the list inside
		// rootLayout.
		listView = (ListView) getView().findViewById(R.id.listview_app);
		listView.setOnItemClickListener(new RecommendItemClickListener(this));
		getBackButton().setOnClickListener(new RecommendBackClickListener(this));
		// Without a network the task is never started, and nothing is loaded from here.
		if (AppUtils.isNetworkAvailable(getActivity())) {
			new RecommendAppsTask(this, getActivity()).start();
		}
		// Giving the root its own click listener makes it consume taps, so they do not fall
		// through to views beneath the fragment.
		rootLayout.setOnClickListener(new RecommendNoOpClickListener(this));

		super.onPostViewCreated();

	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause, so the visit is timed
		// as one page.
		MobclickAgent.onPageStart("RecommendAppsFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RecommendAppsFragment");
	}

	@Override
	protected final void releaseViews() {
		// Both references are cleared so the list and its data are not kept once the views are
		// released.
		listView = null;
		recommendApps = null;
	}

	@Override
	public final void onPostViewCreated() {
		super.onPostViewCreated();

	}
	
	/**
	 * Static accessors let helper classes read and write the private fields; the list is typed as
	 * a raw ArrayList.
	 */
	public static ArrayList getRecommendApps(RecommendAppsFragment fgm) {
		return fgm.recommendApps;
	}

	/**
	 * Returns the list just assigned, so a caller can assign and use it in one expression.
	 */
	public static ArrayList setRecommendApps(RecommendAppsFragment fgm, ArrayList recommendApps) {
		fgm.recommendApps = recommendApps;
		return fgm.recommendApps;
	}
	
	public static ListView getListView(RecommendAppsFragment fgm) {
		return fgm.listView;
	}

}
