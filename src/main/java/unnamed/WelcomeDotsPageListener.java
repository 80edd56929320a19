/*
 * Keeps two page-indicator dots in step with a ViewPager. Selecting page 0 marks the first dot
 * selected and the second normal, and page 1 does the reverse. Any other page number and all
 * scroll events leave the dots unchanged.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.welcome.WelcomeFragment;

public final class WelcomeDotsPageListener implements ViewPager.OnPageChangeListener
{
	final WelcomeFragment fragment;
	
	public WelcomeDotsPageListener(WelcomeFragment welcomefragment)
	{
		fragment = welcomefragment;
	}
	
	public final void onPageSelected(int page)
	{
		// Both dots are set on each selection, so at most one shows as selected after a change to
		// page 0 or 1.
		if (page == 0)
		{
			WelcomeFragment.getFirstDot(fragment).setBackgroundResource(R.drawable.icon_dot_select);
			WelcomeFragment.getSecondDot(fragment).setBackgroundResource(R.drawable.icon_dot_normal);
		} else if (page == 1)
		{
			WelcomeFragment.getSecondDot(fragment).setBackgroundResource(R.drawable.icon_dot_select);
			WelcomeFragment.getFirstDot(fragment).setBackgroundResource(R.drawable.icon_dot_normal);
		}
	}
	
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}
	
	public final void onPageScrollStateChanged(int state)
	{
	}
}
