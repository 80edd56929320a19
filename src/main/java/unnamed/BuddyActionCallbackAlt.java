/*
 * Behaves the same as BuddyActionCallback: on action, it passes the captured entry to the holder's
 * adapterCallback when one is set.
 */
package unnamed;

final class BuddyActionCallbackAlt implements ActionCallback {
    final BuddyItemHolder holder;
    final BuddyEntry buddy;

    BuddyActionCallbackAlt(BuddyItemHolder holder, BuddyEntry buddy) {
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
