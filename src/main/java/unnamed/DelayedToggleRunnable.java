/*
 * Posted work that moves the sliding menu without animation. When opening, it jumps the above view
 * to page 2 for the secondary menu or to page 0 for the main menu; when closing, it shows the
 * content.
 */
package unnamed;

public final class DelayedToggleRunnable implements Runnable {
    final SlidingMenuHelper helper;
    final boolean opening;
    final boolean secondary;

    public DelayedToggleRunnable(SlidingMenuHelper helper, boolean opening, boolean secondary) {
        this.helper = helper;
        this.opening = opening;
        this.secondary = secondary;
    }

    @Override
    public final void run() {
        if (opening) {
            if (secondary) {
                helper.slidingMenu.viewAbove.setCurrentItem(2, false, false);
            } else {
                helper.slidingMenu.viewAbove.setCurrentItem(0, false, false);
            }
        } else {
            helper.slidingMenu.showContent(false);
        }
    }
}
