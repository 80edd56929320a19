/*
 * Wraps the list's own scroll listener: each event goes first to the delegate, if one is set.
 * onScroll then decides, from the first visible item, which section header to pin.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.evbevan.quicknote.ui.contact.PinnedSectionListView;

public final class PinnedSectionScrollListener implements AbsListView.OnScrollListener {
    final PinnedSectionListView listView;

    public PinnedSectionScrollListener(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.listView.scrollListenerDelegate != null) this.listView.scrollListenerDelegate.onScrollStateChanged(view, scrollState);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.listView.scrollListenerDelegate != null) this.listView.scrollListenerDelegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        ListAdapter adapter = this.listView.getAdapter();
        // There is nothing to pin without an adapter or visible rows, and getChildAt(0) below
        // needs at least one visible child.
        if (adapter == null || visibleItemCount == 0) return;

        if (PinnedSectionListView.isPinnedViewType(adapter, adapter.getItemViewType(firstVisibleItem))) {
            // A header row sitting exactly at the top padding is already in place, so the floating
            // copy is hidden; once the row moves off that line, it is pinned.
            if (this.listView.getChildAt(0).getTop() == this.listView.getPaddingTop()) {
                this.listView.hidePinnedSection();
            } else {
                this.listView.showPinnedSection(firstVisibleItem, firstVisibleItem, visibleItemCount);
            }
        } else {
            int section = this.listView.findSectionPosition(firstVisibleItem);
            // A negative section means no header comes before the first visible item.
            if (section < 0) {
                this.listView.hidePinnedSection();
            } else {
                this.listView.showPinnedSection(section, firstVisibleItem, visibleItemCount);
            }
        }
    }
}
