/*
 * Shows a strip of tab labels over a ViewPager of fragments, with a sliding indicator image.
 * addTab stores the fragment and its label, then lays out the strip right away or waits for a
 * layout pass through TableLayoutListener while viewWidth is still unknown. updateTabs sizes the
 * labels and the indicator. onPageScrolled moves the indicator and scrolls the strip to keep it
 * visible. Tapping a label selects its page. Static methods give outside helpers access to private
 * fields.
 */
package com.evbevan.quicknote.ui.contact;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.TableLayoutListener;
import unnamed.TablePagerAdapter;

public class TableView extends LinearLayout implements OnPageChangeListener,
		OnClickListener {
	private static final int NORMAL_TEXT_COLOR = Color.parseColor("#434343");

	private int viewWidth;
	private int tabWidth;
	private int maxVisibleTabs;
	private int indicatorWidth;
	private int indicatorMargin;

	private ViewPager viewPager;
	private PagerAdapter adapter;
	private FragmentActivity activity;
	private ImageView indicator;
	private LinearLayout tabContainer;
	private HorizontalScrollView scrollView;

	private List<TextView> tabViews;
	private List<Fragment> fragments;

	public static int setViewWidth(TableView view, int viewWidth) {
		view.viewWidth = viewWidth;
		return viewWidth;
	}

	public static List getFragments(TableView view) {
		return view.fragments;
	}

	public static int getViewWidth(TableView view) {
		return view.viewWidth;
	}

	public static int setTabWidth(TableView view, int tabWidth) {
		view.tabWidth = tabWidth;
		return tabWidth;
	}

	public static int getMaxVisibleTabs(TableView view) {
		return view.maxVisibleTabs;
	}

	public static void layoutTabs(TableView view) {
		view.updateTabs();
	}

	public TableView(Context context) {
		super(context);
	}

	public TableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Up to 3 tabs share the full width. With more than 3, each tab takes the fixed tabWidth
		// and the strip scrolls.
		maxVisibleTabs = 3;
		indicatorMargin = 0;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.table_view_layout, this);

		viewPager = (ViewPager) this.findViewById(R.id.table_page);
		// The cast requires the view to be inflated with a FragmentActivity context, whose
		// fragment manager backs the adapter.
		activity = (FragmentActivity) context;
		fragments = new ArrayList<Fragment>();
		tabViews = new ArrayList<TextView>();
		scrollView = (HorizontalScrollView) findViewById(R.id.table_button_scroll);
		indicator = (ImageView) findViewById(R.id.table_slide);
		tabContainer = (LinearLayout) findViewById(R.id.table_button_text);
		adapter = new TablePagerAdapter(this,
				activity.getSupportFragmentManager());
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setOnPageChangeListener(this);
	}

	public final void addTab(Fragment fragment, String tabLabel) {
		fragments.add(fragment);

		TextView textView = new TextView(activity);
		textView.setGravity(Gravity.CENTER);
		textView.setText(tabLabel);
		textView.setOnClickListener(TableView.this);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textView.setTextColor(NORMAL_TEXT_COLOR);
		tabViews.add(textView);

		if (viewWidth <= 0) {
			this.getViewTreeObserver().addOnGlobalLayoutListener(
					new TableLayoutListener(TableView.this, this));
		} else {
			updateTabs();
		}
		// Tells the pager that fragments changed, so the new page exists when its tab is tapped.
		adapter.notifyDataSetChanged();
	}

	private void updateTabs() {
		// The container is cleared first, so each call lays out every label exactly once.
		tabContainer.removeAllViews();
		float scale = this.getContext().getResources().getDisplayMetrics().density;
		if (fragments.size() == 0) {
			indicator.setVisibility(INVISIBLE);
		} else if (fragments.size() <= maxVisibleTabs) {
			// Tabs split the width evenly. For example, a viewWidth of 900 with 2 tabs gives 450
			// px per tab, and the indicator spans the whole tab because the margin is 0.
			indicatorWidth = viewWidth / fragments.size();
			RelativeLayout.LayoutParams indicatorLayout = (RelativeLayout.LayoutParams) indicator
					.getLayoutParams();

			indicatorLayout.leftMargin = indicatorMargin;
			indicatorLayout.width = indicatorWidth - indicatorMargin * 2;
			indicator.setVisibility(VISIBLE);
			indicator.setLayoutParams(indicatorLayout);
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					indicatorWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			for (TextView tv : tabViews) {
				tabContainer.addView(tv, layoutParams2);
			}
		} else {
			indicatorWidth = tabWidth;
			// The indicator covers the middle third of a tab. For example, a tabWidth of 300 gives
			// a margin of 100 and an indicator width of 100.
			indicatorMargin = indicatorWidth / 3;

			RelativeLayout.LayoutParams indicatorLayout = (RelativeLayout.LayoutParams) indicator
					.getLayoutParams();

			indicator.setVisibility(VISIBLE);
			indicatorLayout.leftMargin = indicatorMargin;
			indicatorLayout.width = indicatorWidth - indicatorMargin * 2;
			indicator.setLayoutParams(indicatorLayout);

			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					tabWidth, LinearLayout.LayoutParams.MATCH_PARENT );
			for (TextView tv : tabViews) {
				tabContainer.addView(tv, layoutParams2);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetInPixels) {
		
		RelativeLayout.LayoutParams indicatorLayout = (RelativeLayout.LayoutParams) indicator
				.getLayoutParams();
		// The left edge follows the swipe fraction. For example, position 1 with offset 0.5 and a
		// width of 300 gives 450.
		indicatorLayout.leftMargin = (int) ((position + offset) * indicatorWidth);
		// The scroll checks use the tab's bounds before the margin is added, so the whole tab slot
		// is brought into view.
		if (scrollView.getScrollX() > indicatorLayout.leftMargin) {
			scrollView.scrollTo(indicatorLayout.leftMargin, 0);
		}
		if (indicatorLayout.leftMargin + indicatorWidth > (scrollView
				.getScrollX() + viewWidth)) {
			// Scrolls just far enough that the tab's right edge lines up with the visible right
			// edge.
			scrollView.scrollTo(indicatorLayout.leftMargin + indicatorWidth
					- viewWidth, 0);
		}
		// The margin is added only after scrolling, so the indicator sits inside its tab slot.
		indicatorLayout.leftMargin += indicatorMargin;
		indicator.setLayoutParams(indicatorLayout);
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onClick(View v) {
		// Matches by identity, so the tapped TextView's position in tabViews is the page index.
		for (int i = 0; i < tabViews.size(); i++) {
			if (v == tabViews.get(i)) {
				viewPager.setCurrentItem(i);
			}
		}
	}
}
