/*
 * Adapts an action-mode delegate that receives ActionModeBase objects to a platform
 * ActionMode.Callback. Each of the four callbacks wraps its arguments and forwards them to the
 * wrapped callback. Wrappers for modes and menus are cached in two SimpleArrayMaps, so repeated
 * callbacks for the same mode or menu reach the callback as the same wrapper object.
 */
package unnamed;

import android.content.Context;
import android.support.v4.internal.view.SupportMenu;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.util.SimpleArrayMap;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public final class ActionModeWrapper4 implements ActionModeDelegate2 {
    final Context context;
    final ActionMode.Callback callback;
    /**
     * Keyed by the delegate-side mode. The values are the ActionMode wrappers handed to the
     * callback, so identity stays stable between create, prepare, click and destroy.
     */
    final SimpleArrayMap<ActionModeBase, ActionModeWrapper3> actionModeMap;
    final SimpleArrayMap<Menu, Menu> menuMap;

    public ActionModeWrapper4(Context context, ActionMode.Callback wrapped) {
        this.context = context;
        callback = wrapped;
        actionModeMap = new SimpleArrayMap();
        menuMap = new SimpleArrayMap();
    }

    @Override
    public boolean onCreateActionMode(ActionModeBase mode, Menu menu) {
        return callback.onCreateActionMode(wrapActionMode(mode), wrapMenu(menu));
    }

    @Override
    public boolean onPrepareActionMode(ActionModeBase mode, Menu menu) {
        return callback.onPrepareActionMode(wrapActionMode(mode), wrapMenu(menu));
    }

    @Override
    public boolean onActionItemClicked(ActionModeBase mode, MenuItem item) {
        // Menu items are not cached: each click builds a fresh wrapper. The item must be a
        // SupportMenuItem or the cast throws ClassCastException.
        return callback.onActionItemClicked(wrapActionMode(mode), MenuWrappers.wrapMenuItem(context, (SupportMenuItem) item));
    }

    @Override
    public void onDestroyActionMode(ActionModeBase mode) {
        callback.onDestroyActionMode(wrapActionMode(mode));
    }

    /**
     * Looks up the menu first and builds a MenuWrappers wrapper only on a miss. The input must be
     * a SupportMenu or the cast fails.
     */
    private Menu wrapMenu(Menu menu) {
        Menu result = menuMap.get(menu);
        if (result == null) {
            result = MenuWrappers.wrapMenu(context, (SupportMenu) menu);
            menuMap.put(menu, result);
        }
        return result;
    }

    /**
     * Same lookup-then-create caching as wrapMenu, applied to action modes.
     */
    private ActionMode wrapActionMode(ActionModeBase actionMode) {
        ActionModeWrapper3 result = actionModeMap.get(actionMode);
        if (result == null) {
            result = new ActionModeWrapper3(context, actionMode);
            actionModeMap.put(actionMode, result);
        }
        return result;
    }
}
