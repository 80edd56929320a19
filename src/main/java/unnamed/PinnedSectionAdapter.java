/*
 * List adapter that also reports whether the item at an index is pinned.
 */
package unnamed;

import android.widget.ListAdapter;

public interface PinnedSectionAdapter extends ListAdapter {
    boolean isItemPinned(int itemIndex);
}
