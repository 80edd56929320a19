/*
 * Resets the swipe of every holder the adapter has created except the selected one, which is left
 * as it is.
 */
package unnamed;

final class HolderSelectionHandler implements HolderSelectListener {

    final BuddySearchAdapter adapter;

    HolderSelectionHandler(BuddySearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onHolderSelected(BuddyItemHolder holder) {
        for (BuddyItemHolder item : adapter.holders) {
            if (item != holder) {
                item.resetSwipe();
            }
        }
    }
}
