/*
 * Drives wheel animation one message at a time. Each message advances the scroller, scrolls the
 * wheel by the change since the last step, and re-sends itself until the scroller finishes. After
 * that, message code 0 leads to justify and any other code to finishScrolling.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evbevan.quicknote.ui.remind.WheelView;

public final class WheelScrollHandler extends Handler {
    final WheelView wheelView;

    public WheelScrollHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        WheelView.getScroller(wheelView).computeScrollOffset();
        int currY = WheelView.getScroller(wheelView).getCurrY();
        // Delta is the last position minus the current one: last 130 and current 100 scroll the
        // wheel by 30.
        int delta = WheelView.getLastScrollY(wheelView) - currY;
        WheelView.setLastScrollY(wheelView, currY);
        if (delta != 0) {
            WheelView.doScroll(wheelView, delta);
        }
        // Reaching the final position ends the scroller at once, so the check below sees it as
        // finished and the message loop stops.
        if (Math.abs(currY - WheelView.getScroller(wheelView).getFinalY()) <= 0) {
            WheelView.getScroller(wheelView).getFinalY();
            WheelView.getScroller(wheelView).forceFinished(true);
        }
        if (!WheelView.getScroller(wheelView).isFinished()) {
            WheelView.getAnimationHandler(wheelView).sendEmptyMessage(msg.what);
        } else if (msg.what == (0)) {
            WheelView.justify(wheelView);
        } else {
            wheelView.finishScrolling();
        }
    }
}
