/*
 * On every update of a view property animation, invalidates the parent of holder.animatedView so
 * the parent redraws each frame; the cast requires that parent to be a View.
 */
package unnamed;

import android.support.v4.view.ViewPropertyAnimatorUpdateListener;
import android.view.View;

final class InvalidateParentListener implements ViewPropertyAnimatorUpdateListener {
    final ActionBarHost holder;

    InvalidateParentListener(ActionBarHost holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(View animation) {
        ((View) (holder.animatedView.getParent())).invalidate();
    }
}
