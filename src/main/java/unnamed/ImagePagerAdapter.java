/*
 * Pager adapter that serves the ImageFragment's stored page views directly as pager items, so that
 * list alone decides the page count and contents.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evbevan.quicknote.ui.note.ImageFragment;

public final class ImagePagerAdapter extends PagerAdapter {
    final ImageFragment fragment;

    public ImagePagerAdapter(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return ImageFragment.getPageViews(this.fragment).size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // Items are the views themselves, so an identity check is enough.
        return view == obj;
    }

    @Override
    public final int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        // The bounds check skips positions no longer in the list, for example after
        // ImageDeleteConfirmListener has shortened it.
        if (position < ImageFragment.getPageViews(this.fragment).size()) {
            ((ViewPager) container).removeView((View) ImageFragment.getPageViews(this.fragment).get(position));
        }
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ImageFragment.getPageViews(this.fragment).size();
        ((ViewPager) container).addView((View) ImageFragment.getPageViews(this.fragment).get(position));
        // The stored view is attached to the pager and returned as the item key; the pager later
        // passes that key to destroyItem and isViewFromObject.
        return ImageFragment.getPageViews(this.fragment).get(position);
    }
}
