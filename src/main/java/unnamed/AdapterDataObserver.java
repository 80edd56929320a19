/*
 * Watches an adapter's data and asks the pinned-section list to rebuild its pinned header when the
 * data changes or is invalidated, so the header reflects the new data.
 */
package unnamed;

import android.database.DataSetObserver;

import com.evbevan.quicknote.ui.contact.PinnedSectionListView;

public final class AdapterDataObserver extends DataSetObserver {
    final PinnedSectionListView listView;

    public AdapterDataObserver(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onChanged() {
        this.listView.refreshPinnedSection();
    }

    @Override
    public final void onInvalidated() {
        this.listView.refreshPinnedSection();
    }
}
