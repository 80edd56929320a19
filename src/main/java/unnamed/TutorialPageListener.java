/*
 * Pager callback for the tutorial. On each page change it highlights the dot for the selected
 * page, and onFinish leaves through the fragment's goBack.
 */
package unnamed;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.more.TutorialFragment;

public final class TutorialPageListener implements PagerCallback {
    final TutorialFragment fragment;

    public TutorialPageListener(TutorialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int i) {
        LogUtil2.logError("jdoe", "--------------nViewPosition = " + i);
        int i2 = 0;
        // Walks every dot: the one at index i gets more_toturial_page_c and the rest get
        // more_toturial_page_n. If i is out of range, no dot is highlighted.
        while (true) {
            int i3 = i2;
            if (i3 < TutorialFragment.getPageDots(fragment).length) {
                if (i3 == i) {
                    TutorialFragment.getPageDots(fragment)[i3].setImageResource(R.drawable.more_toturial_page_c);
                } else {
                    TutorialFragment.getPageDots(fragment)[i3].setImageResource(R.drawable.more_toturial_page_n);
                }
                i2 = i3 + 1;
            } else {
                return;
            }
        }
    }

    @Override
    public final void onFinish() {
        fragment.goBack();
    }

}
