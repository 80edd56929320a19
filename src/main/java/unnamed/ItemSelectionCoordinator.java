/*
 * When one row holder reports that it was selected, calls resetSwipe on every other holder the
 * adapter has created.
 */
package unnamed;

import java.util.Iterator;

final class ItemSelectionCoordinator implements HolderSelectListener {
    final BuddyListAdapter adapter;

    ItemSelectionCoordinator(BuddyListAdapter buddylistadapter) {
        adapter = buddylistadapter;
    }

    @Override
    public final void onHolderSelected(BuddyItemHolder buddyitemholder) {
        for(Iterator iterator = adapter.holders.iterator(); iterator.hasNext();) {
            BuddyItemHolder buddyitemholderr = (BuddyItemHolder)iterator.next();
            // The holders are compared by identity, so the selected holder keeps its swipe state.
            if(buddyitemholderr != buddyitemholder) {
                buddyitemholderr.resetSwipe();
            }
        }

    }
}
