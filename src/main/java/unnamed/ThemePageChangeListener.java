/*
 * Slides the tab indicator when a page is selected, from the old page's offset to the new one's,
 * each being tab width times page index. Only onPageSelected does anything.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

import com.evbevan.quicknote.ui.theme.ThemeActivity;

public final class ThemePageChangeListener implements ViewPager.OnPageChangeListener {
	final ThemeActivity activity;
	private ThemePageChangeListener(ThemeActivity activity) {
		this.activity=activity;
	}
	public ThemePageChangeListener(ThemeActivity activity, byte unused) {
		this(activity);
	}
	@Override
	public final void onPageScrollStateChanged(int state) {
	}
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public final void onPageSelected(int position) {
		// The start is read before setCurrentPage overwrites the page. For example, with a tab
		// width of 360, going from page 0 to page 1 moves the indicator from 0 to 360 pixels.
		TranslateAnimation animation=new TranslateAnimation(ThemeActivity.getTabWidth(activity)*ThemeActivity.getCurrentPage(activity), ThemeActivity.getTabWidth(activity)*position, 0, 0);
		ThemeActivity.setCurrentPage(activity,position);
		// Fill-after keeps the indicator drawn at the end position, because the animation does not
		// move the view's layout.
		animation.setFillAfter(true);
		animation.setDuration(300);
		ThemeActivity.getIndicator(activity).startAnimation(animation);
	}
}
