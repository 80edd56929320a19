/*
 * Serves WelcomeFragment's list of page views to a ViewPager. The page count is the list size, and
 * each page's view is also its key object. A view is added to the container when the pager
 * instantiates its position and removed when the pager destroys it.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evbevan.quicknote.ui.welcome.WelcomeFragment;

public final class WelcomePagerAdapter extends PagerAdapter
{
    final WelcomeFragment fragment;

    public WelcomePagerAdapter(WelcomeFragment welcomefragment)
    {
        fragment = welcomefragment;
    }

    public final int getCount()
    {
        return WelcomeFragment.getPages(fragment).size();
    }

    public final boolean isViewFromObject(View view, Object obj)
    {
        // instantiateItem returns the page view itself, so identity comparison is all the pager
        // needs.
        if (view == obj)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        // Views are found by position, so the list must keep its order while pages are shown.
        viewgroup.removeView(WelcomeFragment.getPages(fragment).get(i));
    }

    public final Object instantiateItem(ViewGroup viewgroup, int i)
    {
        // A view can have only one parent, so destroyItem must have removed it before the same
        // position is instantiated again.
        viewgroup.addView(WelcomeFragment.getPages(fragment).get(i));
        return WelcomeFragment.getPages(fragment).get(i);
    }
}
