package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.evbevan.quicknote.ui.calendar.CalendarCard;
import com.evbevan.quicknote.ui.calendar.CalendarCardPager;

/**
 * When a month card becomes the shown page, it takes the shared chooser state and redraws with
 * the notes loaded so far.
 */
public final class PagerChangeListener implements ViewPager.OnPageChangeListener {
	final CalendarCardPager pager;

	public PagerChangeListener(CalendarCardPager pager, byte unused) {
		this.pager = pager;
	}

	@Override
	public final void onPageSelected(int position) {
		View view = pager.findViewWithTag(Integer.valueOf(position));
		if (view instanceof CalendarCard) {
			CalendarCard card = (CalendarCard) view;
			card.updateChooserVisibility();
			card.refreshCells();
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
