/*
 * Callback that reports a click on a row view together with an int named i.
 */
package unnamed;

import android.view.View;

public interface RowSwipeListener {
    void onItemClick(View view, int i);
}
