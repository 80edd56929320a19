/*
 * Runs an action mode for an ActionBarHost. Title, subtitle and custom view calls are forwarded to
 * the host's contextView. The mode owns a MenuBuilder whose item selections go to an
 * ActionModeDelegate2 callback. Callers use prepareMenu to let the delegate build the menu,
 * invalidate to let it refresh the menu, and finish to end the mode. Once finish clears the
 * callback, later menu events on this wrapper do nothing.
 */
package unnamed;

import android.support.v7.internal.view.menu.MenuBuilder;
import android.support.v7.internal.widget.ActionBarContextView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ActionModeWrapper extends ActionModeBase implements ActionModeCallbacks {

    /**
     * Held weakly so the mode does not keep the custom view alive; getCustomView returns null once
     * the view is collected or if none was ever set.
     */
    private WeakReference<View> customView;

    private MenuBuilder	menu;

    final ActionBarHost presenter;
    private ActionModeDelegate2 callback;

    public ActionModeWrapper(ActionBarHost actionBarPresenter2, ActionModeDelegate2 actionMode) {
        presenter = actionBarPresenter2;
        callback = actionMode;
        MenuBuilder menuBuilder = new MenuBuilder(actionBarPresenter2.getThemedContext());
        menuBuilder.e = 1;
        menu = menuBuilder;
        // Passes this wrapper, as ActionModeCallbacks, to the menu; onMenuItemSelected and
        // onMenuModeChange below forward from there to the delegate.
        menu.a(this);
    }

    @Override
    public final void setCustomView(View view) {
        presenter.contextView.a(view);
        this.customView = new WeakReference<View>(view);
    }

    @Override
    public final void setSubtitle(CharSequence charSequence) {
        presenter.contextView.b(charSequence);
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        presenter.contextView.a(charSequence);
    }

    @Override
    public final void setTitle(int i) {
        // The resource id is resolved through the host's context and routed to the CharSequence
        // overload, so both overloads update contextView the same way.
        CharSequence charSequence = presenter.context.getResources().getString(i);
        setTitle(charSequence);
    }

    @Override
    public final void setSubtitle(int i) {
        CharSequence charSequence = presenter.context.getResources().getString(i);
        setSubtitle(charSequence);
    }

    @Override
    public final CharSequence getTitle() {
        return presenter.contextView.i;
    }

    @Override
    public final CharSequence getSubtitle() {
        return presenter.contextView.j;
    }

    @Override
    public final void setTitleOptionalHint(boolean z) {
        super.setTitleOptionalHint(z);
        presenter.contextView.a(z);
    }

    @Override
    public final boolean isTitleOptional() {
        return presenter.contextView.l;
    }

    @Override
    public final View getCustomView() {
        return this.customView != null ? (View) this.customView.get() : null;
    }

    @Override
    public final void onMenuModeChange() {
        // Skipped once finish has cleared callback, because invalidate would otherwise call into a
        // null delegate.
        if (this.callback != null) {
            invalidate();
            this.presenter.contextView.a();
        }
    }

    @Override
    public final void finish() {
        // Only the host's current mode may end itself; a wrapper that is no longer
        // presenter.actionMode returns without side effects.
        if (presenter.actionMode == this) {
            // When access$3200 returns false, the delegate is not told yet: the host keeps this
            // mode and its callback as deferred. Otherwise onDestroyActionMode runs right away.
            if (!ActionBarHost.access$3200(presenter.hiddenByApp, presenter.hiddenBySystem)) {
                presenter.deferredDestroyActionMode = this;
                presenter.deferredModeDestroyCallback = callback;
            } else {
                callback.onDestroyActionMode(this);
            }
            // Cleared only after the delegate has been told or stored, so onMenuItemSelected and
            // onMenuModeChange become no-ops for this finished mode.
            callback = null;
            presenter.animateToMode(false);
            ActionBarContextView actionBarContextView = presenter.contextView;
            if (actionBarContextView.n != 2) {
                if (actionBarContextView.k == null) {
                    actionBarContextView.c();
                } else {
                    actionBarContextView.b();
                    actionBarContextView.n = 2;
                    actionBarContextView.m = actionBarContextView.d();
                    actionBarContextView.m.a();
                }
            }
            // 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, sent from the bar's view group.
            presenter.decorToolbar.getViewGroup().sendAccessibilityEvent(32);
            presenter.overlayLayout.setHideOnContentScrollEnabled(presenter.hideOnContentScroll);
            // Cleared last, so a second finish call fails the identity check at the top and does
            // nothing.
            presenter.actionMode = null;
        }
    }

    @Override
    public final void invalidate() {
        // The delegate runs between menu.d() and menu.e(). The finally block makes e() run even
        // when the delegate throws, so the two calls stay paired.
        menu.d();
        try {
            callback.onPrepareActionMode(this, menu);
        } finally {
            menu.e();
        }
    }

    public final boolean prepareMenu() {
        // Uses the same pairing as invalidate, but asks the delegate to create the mode and
        // returns its boolean to the caller.
        menu.d();
        try {
            return callback.onCreateActionMode(this, menu);
        } finally {
            menu.e();
        }
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // Each call builds a new inflater on the host's themed context.
        return new ActionModeMenuInflater(presenter.getThemedContext());
    }

    @Override
    public final Menu getMenu() {
        return this.menu;
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // Returns false after finish, which reports the item as not handled.
        if (this.callback != null) {
            return this.callback.onActionItemClicked(this, menuItem);
        }
        return false;
    }
}
