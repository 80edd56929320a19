/*
 * When the watched view animation ends, calls the owner's access$3700 and then asks its container
 * view for a new layout pass.
 */
package unnamed;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

final class ViewAnimationEndListener extends ViewPropertyAnimatorListenerAdapter {
    final ActionBarHost owner;

    ViewAnimationEndListener(ActionBarHost owner) {
        this.owner = owner;
    }

    public final void onAnimationEnd(View view) {
        ActionBarHost.access$3700(this.owner);
        this.owner.containerView.requestLayout();
    }
}
