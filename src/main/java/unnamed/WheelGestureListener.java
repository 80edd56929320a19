/*
 * Turns touch gestures into wheel movement. A down stops any running scroll, a drag scrolls by the
 * finger's movement, and a fling starts the scroller together with the message loop that animates
 * it.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evbevan.quicknote.ui.remind.WheelView;

public final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheelView;

    public WheelGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // A down while scrolling halts the scroller and drops queued animation messages, so the
        // wheel stops under the finger; otherwise the down is not consumed.
        if (WheelView.isScrollingPerformed(wheelView)) {
            WheelView.getScroller(wheelView).forceFinished(true);
            WheelView.clearMessages(wheelView);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        WheelView.startScrolling(wheelView);
        // GestureDetector reports distance as the previous position minus the current one, so it
        // is negated to get the wheel's movement.
        WheelView.doScroll(wheelView, (int) -distanceY);

        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The fling starts from the wheel's absolute position, item index times item height plus
        // the partial offset: item 3 with height 40 and offset 10 gives 130.
        WheelView.setLastScrollY(wheelView, WheelView.getCurrentItem(wheelView) * WheelView.getItemHeight(wheelView) + WheelView.getScrollingOffset(wheelView));

        // A cyclic wheel gets a range that is effectively unbounded in both directions; otherwise
        // the fling stays between 0 and the total height of all items.
        int maxY = wheelView.isCyclic ? Integer.MAX_VALUE : (WheelView.getAdapter(wheelView).getItemsCount() * WheelView.getItemHeight(wheelView));
        int minY = wheelView.isCyclic ? -maxY : 0;
        WheelView.getScroller(wheelView).fling(0, WheelView.getLastScrollY(wheelView), 0, (int) -distanceY / 2, 0, 0, minY, maxY);
        WheelView.sendScrollMessage(wheelView);

        return true;
    }
}
