/*
 * Plain holder for the state that a sliding menu shares with its runnables: the owning activity,
 * the menu, its views, and the open, secondary-open and enabled flags.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.evbevan.quicknote.ui.slidingmenu.SlidingMenu;

public final class SlidingMenuHelper {
    public Activity activity;
    public SlidingMenu slidingMenu;
    public View menuView;
    /**
     * May stay null; LayerTypeRunnable checks it before use.
     */
    public View behindView;
    public boolean open = false;
    public boolean secondaryOpen = false;
    public boolean enabled = true;

    public SlidingMenuHelper(Activity activity) {
        this.activity = activity;
    }
}
