/*
 * Menu event hooks keyed by a feature id: item clicks, opening, closing, creation from a view, and
 * preparation.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public interface MenuActionCallback {
    boolean onMenuItemClick(int featureId, MenuItem item);

    boolean onMenuOpened(int featureId, Menu menu);

    void onMenuClosed(int featureId, Menu menu);

    boolean onCreateMenu(int featureId, View view, Menu menu);

    boolean onPrepareMenu(int featureId, Menu menu);
}
