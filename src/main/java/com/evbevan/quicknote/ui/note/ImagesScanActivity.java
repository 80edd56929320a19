/*
 * Pages through the images named in the intent extras. paths and pageViews are parallel lists,
 * kept aligned by index. A delete removes both entries at the current page, appends the path to
 * deletedPaths and rebuilds the adapter. The finish override returns those paths to the caller.
 * Close, or deleting the last image, ends the activity.
 */
package com.evbevan.quicknote.ui.note;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the images of a note from the list or the old editor. Extras: "show_imgs" the
 * paths joined by ";", "position" the page to open, "scan" true for viewing only (no delete).
 * Deleted paths go back as RESULT_OK with "data" joined by ";" (request 85).
 */
public class ImagesScanActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private TextView indicatorText;
	private final List<String> paths = new ArrayList<String>();
	private final List<View> pageViews = new ArrayList<View>();
	/**
	 * Each deleted path is followed by ";", e.g. deleting a then c gives "a;c;".
	 */
	private final StringBuilder deletedPaths = new StringBuilder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before any content is set, so it comes ahead of super.onCreate and
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		String joined = getIntent().getStringExtra("show_imgs");
		if (joined != null) {
			for (String path : joined.split(";")) {
				// Skips empty pieces, e.g. "a;;b" yields only a and b.
				if (path.length() > 0) {
					paths.add(path);
					pageViews.add(ImageFragment.createPageView(this, path));
				}
			}
		}
		setContentView(R.layout.note_image_viewer);
		viewPager = (ViewPager) findViewById(R.id.image_pager);
		indicatorText = (TextView) findViewById(R.id.image_indicator);
		findViewById(R.id.image_close).setOnClickListener(this);
		View deleteButton = findViewById(R.id.image_delete);
		deleteButton.setOnClickListener(this);
		// Defaults to false, so the delete button shows unless viewing only.
		if (getIntent().getBooleanExtra("scan", false)) {
			deleteButton.setVisibility(View.GONE);
		}
		viewPager.setAdapter(new ScanPagerAdapter());
		viewPager.addOnPageChangeListener(this);
		int position = getIntent().getIntExtra("position", 0);
		viewPager.setCurrentItem(position);
		// Reads back the actual page and sets the indicator by hand, since moving to a page
		// already showing fires no selection.
		onPageSelected(viewPager.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		// The empty check covers an absent or empty "show_imgs" extra.
		if (v.getId() == R.id.image_delete && !pageViews.isEmpty()) {
			int index = viewPager.getCurrentItem();
			deletedPaths.append(paths.remove(index)).append(";");
			pageViews.remove(index);
			if (pageViews.isEmpty()) {
				finish();
				return;
			}
			// A new adapter is set because PagerAdapter's default getItemPosition keeps old pages,
			// so a notify alone would leave the removed view showing.
			viewPager.setAdapter(new ScanPagerAdapter());
			// Stays on the same index, which now holds the next image, or steps back after
			// removing the last one. E.g. deleting index 2 of 3 lands on 1.
			viewPager.setCurrentItem(Math.min(index, pageViews.size() - 1));
			onPageSelected(viewPager.getCurrentItem());
		} else if (v.getId() == R.id.image_close) {
			finish();
		}
	}

	@Override
	public void finish() {
		// A result is set only when something was deleted; otherwise the caller gets the default
		// RESULT_CANCELED.
		if (deletedPaths.length() > 0) {
			Intent data = new Intent();
			data.putExtra("data", deletedPaths.toString());
			setResult(RESULT_OK, data);
		}
		super.finish();
	}

	@Override
	public void onPageSelected(int position) {
		indicatorText.setText((position + 1) + "/" + pageViews.size());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Its pages are the pageViews objects themselves, so isViewFromObject compares by identity.
	 */
	final class ScanPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
