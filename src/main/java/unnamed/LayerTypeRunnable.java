/*
 * Applies one Android layer type to the content view, the menu view and, if present, the behind
 * view, so all three render the same way. It logs whether the type is 2, Android's hardware layer
 * type.
 */
package unnamed;

import android.util.Log;

import com.evbevan.quicknote.ui.slidingmenu.SlidingMenu;

public final class LayerTypeRunnable implements Runnable {
    final SlidingMenu menu;
    final int layerType;

    public LayerTypeRunnable(SlidingMenu menu, int layerType) {
        this.menu = menu;
        this.layerType = layerType;
    }

    @Override
    public final void run() {
        Log.v(SlidingMenu.getLogTag(), new StringBuilder("changing layerType. hardware? ")
				.append(this.layerType == 2).toString());
        menu.viewAbove.content.setLayerType(layerType, null);
        menu.helper.menuView.setLayerType(layerType, null);
        // The behind view is optional and is skipped when null.
        if (menu.helper.behindView != null) {
            menu.helper.behindView.setLayerType(layerType, null);
        }
    }
}
