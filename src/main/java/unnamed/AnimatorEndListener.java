/*
 * Finishes the action bar host's animation. When it ends, the content and container translations
 * go back to zero if content animations are on. It hides the container, and the split view too in
 * display mode 1, and clears the container's transitioning flag. It delivers any pending destroy
 * callback with its saved mode and then drops it. Last, it asks the overlay layout to reapply
 * window insets.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

final class AnimatorEndListener extends ViewPropertyAnimatorListenerAdapter {
    final ActionBarHost owner;

    AnimatorEndListener(ActionBarHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(View view) {
        if (this.owner.contentAnimationsEnabled && this.owner.contentView != null) {
            ViewCompat.setTranslationY(this.owner.contentView, 0.0f);
            ViewCompat.setTranslationY(this.owner.containerView, 0.0f);
        }
        if (this.owner.splitView != null && this.owner.displayMode == 1) {
            this.owner.splitView.setVisibility(View.GONE);
        }
        this.owner.containerView.setVisibility(View.GONE);
        this.owner.containerView.setTransitioning(false);
        ActionBarHost.access$3700(this.owner);
        ActionBarHost actionBarHost = this.owner;
        // Deliver the deferred destroy callback, then clear it
        if (actionBarHost.destroyCallback != null) {
            actionBarHost.destroyCallback.onDestroy(actionBarHost.pendingDestroyMode);
            // Both fields are cleared after the call, so a later animation end finds nothing to
            // deliver.
            actionBarHost.pendingDestroyMode = null;
            actionBarHost.destroyCallback = null;
        }
        if (this.owner.overlayLayout != null) {
            // The container is gone by now, so the overlay lays out again against the current
            // window insets.
            ViewCompat.requestApplyInsets(this.owner.overlayLayout);
        }
    }
}
