/*
 * Shows a two-page pager whose adapter hands out the two fragments held in the fields, local at
 * page 0 and online at page 1. Tab clicks switch pages, and the title's right button jumps to the
 * local page and puts it in delete mode, hiding itself until refreshState(true) shows it again.
 * The indicator, tab width and current page are kept here and reached through the static
 * accessors.
 */
package com.evbevan.quicknote.ui.theme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.evbevan.quicknote.ui.BaseActivity;
import com.szqd.quicknote.R;

import unnamed.ThemeBackClickListener;
import unnamed.ThemeLayoutListener;
import unnamed.ThemePageChangeListener;

/**
 * The theme screen: two pages, the themes on the phone and the online catalogue, under a tab
 * indicator that follows the page.
 */
public class ThemeActivity extends BaseActivity implements View.OnClickListener {

	private View indicator;
	private int tabWidth;
	private int currentPage;
	private ViewPager pager;
	private View rightButton;
	final ThemeLocalFragment localFragment = new ThemeLocalFragment();
	final ThemeOnlineFragment onlineFragment = new ThemeOnlineFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews and setListeners look up their views in this layout, so it must be set before
		// either of them runs.
		setContentView(R.layout.theme_activity);
	}

	@Override
	protected void initViews() {
		indicator = findViewById(R.id.theme_indicator);
		rightButton = findViewById(R.id.btn_title_right);
		LinearLayout tabs = (LinearLayout) findViewById(R.id.theme_tabs);
		tabs.getViewTreeObserver().addOnGlobalLayoutListener(new ThemeLayoutListener(this, tabs));
		pager = (ViewPager) findViewById(R.id.theme_pager);
		// A FragmentPagerAdapter asks getItem only for a position its fragment manager holds no
		// fragment for, so after a restore the pages can be other instances than these fields.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return position == 0 ? localFragment : onlineFragment;
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
		pager.setOnPageChangeListener(new ThemePageChangeListener(this, (byte) 0));
	}

	@Override
	protected void setListeners() {
		findViewById(R.id.btn_back).setOnClickListener(new ThemeBackClickListener(this));
		rightButton.setOnClickListener(this);
		findViewById(R.id.theme_tab_local).setOnClickListener(this);
		findViewById(R.id.theme_tab_online).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_title_right) {
			pager.setCurrentItem(0);
			// instantiateItem returns the fragment the pager really holds at page 0, which need
			// not be the localFragment field; finishUpdate then commits any transaction that call
			// began.
			ThemeLocalFragment local = (ThemeLocalFragment) pager.getAdapter().instantiateItem(pager, 0);
			pager.getAdapter().finishUpdate(pager);
			local.enterDeleteMode();
			refreshState(false);
		} else {
			// Any other id, the online tab included, selects page 1; the back button has its own
			// listener and never reaches this branch.
			pager.setCurrentItem(id == R.id.theme_tab_local ? 0 : 1);
		}
	}

	/** Normal state shows the edit button; the delete mode of the local list hides it. */
	public void refreshState(boolean normal) {
		rightButton.setVisibility(normal ? View.VISIBLE : View.GONE);
	}

	public static View getIndicator(ThemeActivity activity) {
		return activity.indicator;
	}

	public static int getTabWidth(ThemeActivity activity) {
		return activity.tabWidth;
	}

	public static void setTabWidth(ThemeActivity activity, int width) {
		activity.tabWidth = width;
	}

	public static int getCurrentPage(ThemeActivity activity) {
		return activity.currentPage;
	}

	public static void setCurrentPage(ThemeActivity activity, int page) {
		activity.currentPage = page;
	}
}
