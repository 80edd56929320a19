/*
 * Relays menu-close and submenu-open events from action-bar panels to an
 * ActionBarActivityDelegateBase, looking up the panel state for the affected menu and passing it
 * back to the delegate's own methods.
 */
package unnamed;

import android.support.v7.app.ActionBarActivityDelegateBase;
import android.support.v7.internal.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.Window;

public final class ActionBarMenuCallback implements PanelMenuCallback {
    final ActionBarActivityDelegateBase delegate;

    private ActionBarMenuCallback(ActionBarActivityDelegateBase base) {
        delegate = base;
    }

    public ActionBarMenuCallback(ActionBarActivityDelegateBase base, byte b) {
        this(base);
    }

    @Override
    public final void onCloseMenu(MenuBuilder builder, boolean b) {
        MenuBuilder root = builder.k();
        // A menu whose k() result is a different menu counts as a submenu, and the panel state is
        // then looked up by that returned menu instead of the one that closed.
        boolean isSubMenu = root != builder;
        ActionBarActivityDelegateBase.PanelFeatureState state = delegate.a((Menu) (isSubMenu ? root : builder));
        if (state != null) {
            if (isSubMenu) {
                delegate.a(state.a, state, root);
                delegate.a(state, true);
            } else {
                delegate.a.closeOptionsMenu();
                delegate.a(state, b);
            }
        }
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilder builder) {
        // Only a null menu with delegate.c set reaches the callback, and the method returns true
        // in every case.
        if (builder == null && delegate.c) {
            MenuActionCallback callback = delegate.h;
            if (callback != null && !delegate.i) {
                callback.onMenuOpened(Window.FEATURE_ACTION_BAR, builder);
            }
        }
        return true;
    }
}
