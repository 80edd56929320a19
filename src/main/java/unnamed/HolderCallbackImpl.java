/*
 * Forwards a row holder's callbacks to its adapter: a reset reloads through refresh, and an
 * updated entry goes through updateItem.
 */
package unnamed;

final class HolderCallbackImpl implements BuddyListCallback {
    final BuddyListAdapter adapter;

    HolderCallbackImpl(BuddyListAdapter buddylistadapter) {
        adapter = buddylistadapter;
    }

    @Override
    public final void onReset() {
        adapter.refresh();
    }

    @Override
    public final void onItemUpdate(BuddyEntry buddyentry) {
        adapter.updateItem(buddyentry);
    }
}
