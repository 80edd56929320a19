/*
 * Mutable record pairing a view with its adapter position and item id.
 */
package unnamed;

import android.view.View;

public final class ItemRecord {
    public View view;
    public int position;
    public long itemId;
}
