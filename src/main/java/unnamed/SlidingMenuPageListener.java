/*
 * Maps scroll state codes to the menu's callbacks: 0 runs the open listener, 1 the close listener
 * and 2 the secondary-open listener, each only if it is set. Other codes do nothing.
 */
package unnamed;

import com.evbevan.quicknote.ui.slidingmenu.SlidingMenu;

public final class SlidingMenuPageListener implements PageChangeListener {
    final SlidingMenu menu;

    public SlidingMenuPageListener(SlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // If the listener for a code is null, the later branches test other codes, so nothing
        // runs.
        if ((state == 0) && (SlidingMenu.getOpenListener(menu) != null)) {
            SlidingMenu.getOpenListener(menu).run();
        } else if ((state == 1) && (SlidingMenu.getCloseListener(menu) != null)) {
            SlidingMenu.getCloseListener(menu).run();
        } else if ((state == 2) && (SlidingMenu.getSecondaryOpenListener(menu) != null)) {
            SlidingMenu.getSecondaryOpenListener(menu).run();
        }
    }
}
