/*
 * Touch listener for a RayMenu's centre button. On each press it spins the centre icon and
 * animates every child of the menu's RayLayout toward the frame it will have once toggled. Each
 * child's start is offset by its stagger index so items leave or return one after another, and the
 * child last in that order is marked for RayItemAnimationListener. The layout's expanded flag
 * flips only after all children are set up, so every child is computed from the same state.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;

import com.evbevan.quicknote.ui.capricorn.RayLayout;
import com.evbevan.quicknote.ui.capricorn.RayMenu;

public final class RayMenuToggleListener implements View.OnTouchListener {

    final RayMenu menu;

    public RayMenuToggleListener(RayMenu menu) {
        super();

        this.menu = menu;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // The toggle fires on press rather than on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            RayMenu.getCenterIcon(this.menu).startAnimation(RayMenu.getCenterAnimation(RayMenu.getLayout(this.menu).expanded));
            final RayLayout layout = RayMenu.getLayout(this.menu);
            int childCount = layout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = layout.getChildAt(i);
                boolean expanded = layout.expanded;
                int count = layout.getChildCount();
                // Frame the child will occupy once the menu has been toggled
                Rect frame = RayLayout.getChildRect(!expanded, layout.radius, i, layout.centerX, layout.centerY, layout.angleSpan, layout.spacing);
                // Deltas are measured from the child's current laid-out position, so the animation
                // carries it to its frame after the toggle.
                int toXDelta = frame.left - child.getLeft();
                int toYDelta = frame.top - child.getTop();
                Interpolator interpolator;
                // Collapsing accelerates into the centre; expanding overshoots with tension 1.5
                // before settling.
                if (layout.expanded) {
                    interpolator = new AccelerateInterpolator();
                } else {
                    interpolator = new OvershootInterpolator(1.5F);
                }
                long delay = (long) (RayLayout.getStaggerIndex(count, i) * 30.0F);
                float totalDelay = 30.0F * count;
                // The same interpolator shapes the stagger. With count 4 and stagger index 2, the
                // delay is 60 over 120, which is 0.5; the default AccelerateInterpolator squares
                // that to 0.25, giving a 30 ms offset.
                long startOffset = (long) (interpolator.getInterpolation(delay / totalDelay) * totalDelay);
                Animation animation;
                if (layout.expanded) {
                    // Collapsing spins the item once in place for 150 ms, then moves it for 150 ms
                    // starting at angle 360 so the turn continues. Expanding is a single 300 ms
                    // move spinning from 0 to 720.
                    AnimationSet set = new AnimationSet(false);
                    set.setFillAfter(true);
                    Animation rotate = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    rotate.setStartOffset(startOffset);
                    rotate.setDuration(150L);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setFillAfter(true);
                    set.addAnimation(rotate);
                    Animation move = new RayItemAnimation(toXDelta, toYDelta, 360.0F);
                    move.setStartOffset(150L + startOffset);
                    move.setDuration(150L);
                    move.setInterpolator(interpolator);
                    move.setFillAfter(true);
                    set.addAnimation(move);
                    animation = set;
                } else {
                    animation = new RayItemAnimation(toXDelta, toYDelta, 0.0F);
                    animation.setStartOffset(startOffset);
                    animation.setDuration(300L);
                    animation.setInterpolator(interpolator);
                    animation.setFillAfter(true);
                }
                // The child that is last in stagger order, not in child order, is flagged as last.
                boolean isLast = RayLayout.getStaggerIndex(count, i) == count - 1;
                animation.setAnimationListener(new RayItemAnimationListener(layout, isLast));
                child.setAnimation(animation);
            }
            layout.expanded = !layout.expanded;
            layout.invalidate();
        }
        // Returning false leaves the event unconsumed, so other handlers on the view still receive
        // it.
        return false;
    }
}
