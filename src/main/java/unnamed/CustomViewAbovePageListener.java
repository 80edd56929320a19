/*
 * Locks the view behind while the above view reports scroll state 1, and unlocks it for states 0
 * and 2, by setting the behind view's enabled flag. Other states leave the flag unchanged.
 */
package unnamed;

import com.evbevan.quicknote.ui.slidingmenu.CustomViewAbove;

public final class CustomViewAbovePageListener extends SimplePageChangeListener {
    final CustomViewAbove customViewAbove;

    public CustomViewAbovePageListener(CustomViewAbove customViewAbove) {
        this.customViewAbove = customViewAbove;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Nothing happens while no behind view is attached.
        if (CustomViewAbove.getViewBehind(customViewAbove) != null) {
            switch (state) {
                case 0 :
                case 2 :
                    CustomViewAbove.getViewBehind(customViewAbove).enabled = true;
                    break;
                case 1 :
                    CustomViewAbove.getViewBehind(customViewAbove).enabled = false;
                    break;
            }
        }
    }
}
