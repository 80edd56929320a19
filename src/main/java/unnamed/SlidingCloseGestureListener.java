/*
 * Gesture listener that closes its SlidingCloseFragment when a fling moves to the right.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evbevan.quicknote.ui.more.SlidingCloseFragment;

public final class SlidingCloseGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SlidingCloseFragment fragment;

    public SlidingCloseGestureListener(SlidingCloseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // Closes when the finger moved down by less than 10 px (any upward move passes), moved
            // right by more than 200 px, and flung faster than 100 px/s horizontally. For example,
            // dx 250, dy 5 and vx 800 closes the fragment.
            if (e2.getY() - e1.getY() < 10.0f && e2.getX() - e1.getX() > 200.0f && Math.abs(velocityX) > 100.0f) {
                fragment.closeSelf();
            }
        } catch (Exception e) {
        }
        // Returns true even when nothing was closed, and exceptions from the check or from
        // closeSelf are swallowed.
        return true;
    }
}
