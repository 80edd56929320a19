/*
 * Action mode that shows its title, subtitle and custom view through an ActionBarContextView and
 * hands menu preparation, item clicks and teardown to an ActionModeDelegate2. The constructor
 * builds the mode's own MenuBuilder and registers this object with it, so item selections reach
 * onMenuItemSelected and go on to the delegate together with this mode. invalidate and
 * resetActionMode rerun the delegate's prepare step on that same menu, and finish ends the mode
 * only once.
 */
package unnamed;

import android.content.Context;
import android.support.v7.internal.view.menu.MenuBuilder;
import android.support.v7.internal.widget.ActionBarContextView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;

public final class ActionModeWrapper2 extends ActionModeBase implements ActionModeCallbacks {
    private Context context;
    private ActionBarContextView contextBar;
    private ActionModeDelegate2 callback;
    private MenuBuilder menu;
    /**
     * Held weakly, so getCustomView returns null once the view has been collected, even if
     * setCustomView was never called with null.
     */
    private WeakReference<View> customView;
    /**
     * Set by the first finish call; every later call returns early, so the delegate's
     * onDestroyActionMode runs at most once per instance.
     */
    private boolean finished;
    private boolean titleOptional;

    public ActionModeWrapper2(Context context, ActionBarContextView contextBar, ActionModeDelegate2 callback, boolean hasBack) {
        this.context = context;
        this.contextBar = contextBar;
        this.callback = callback;
        MenuBuilder foo = new MenuBuilder(context);
        foo.e = 1;
        this.menu = foo;
        this.menu.a(this);
        this.titleOptional = hasBack;
    }


    @Override
    public void setTitle(CharSequence title) {
        contextBar.a(title);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        contextBar.b(subtitle);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(context.getString(resId));
    }

    @Override
    public void setTitleOptional(boolean titleOptional) {
        super.setTitleOptional(titleOptional);
        contextBar.a(titleOptional);
    }

    @Override
    public boolean isTitleOptional() {
        // The mode keeps no title text of its own: the title and subtitle getters and setters all
        // go straight to contextBar.
        return contextBar.l;
    }

    @Override
    public void setCustomView(View view) {
        contextBar.a(view);
        this.customView = view != null ? new WeakReference<View>(view) : null;
    }

    @Override
    public void invalidate() {
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public void finish() {
        if (finished) {
            return;
        }

        finished = true;
        contextBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        callback.onDestroyActionMode(this);
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public CharSequence getTitle() {
        return contextBar.i;
    }

    @Override
    public CharSequence getSubtitle() {
        return contextBar.j;
    }

    @Override
    public View getCustomView() {
        return customView != null ? customView.get() : null;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater is built from the construction context on each call.
        return new MenuInflater(context);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public void resetActionMode() {
        // The delegate's onPrepareActionMode runs on the menu before contextBar.a() is called.
        invalidate();
        contextBar.a();
    }
}
