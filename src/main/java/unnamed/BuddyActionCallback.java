/*
 * Forwards an action on a buddy row to the holder's adapterCallback with that row's entry, and
 * does nothing when no callback is set.
 */
package unnamed;

final class BuddyActionCallback implements ActionCallback {

    final BuddyItemHolder holder;
    final BuddyEntry buddy;

    BuddyActionCallback(BuddyItemHolder holder, BuddyEntry buddy) {
        this.holder = holder;
        this.buddy = buddy;
    }
    
    @Override
    public final void onAction() {
        if (holder.adapterCallback != null) {
            holder.adapterCallback.onItemSelected(buddy);
        }
    }
}
