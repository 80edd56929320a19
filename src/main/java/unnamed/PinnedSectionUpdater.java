/*
 * Runnable that refreshes the list's pinned section when run, for callers that need to defer the
 * refresh, such as posting it to a view.
 */
package unnamed;

import com.evbevan.quicknote.ui.contact.PinnedSectionListView;

public final class PinnedSectionUpdater implements Runnable {
    final PinnedSectionListView listView;

    public PinnedSectionUpdater(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
        this.listView.refreshPinnedSection();
    }
}
