/*
 * Records holder events on the search adapter. A reset sets dataLoaded. An update stores in
 * selectedBuddy a new BuddyEntry that copies only type, email and mobile from the given entry.
 */
package unnamed;

final class ItemStateCallback implements BuddyListCallback {
    
    final BuddySearchAdapter adapter;

    ItemStateCallback(BuddySearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onReset() {
        adapter.dataLoaded = true;
    }

    @Override
    public final void onItemUpdate(BuddyEntry buddy) {
        adapter.selectedBuddy = new BuddyEntry();
        adapter.selectedBuddy.type = buddy.type;
        adapter.selectedBuddy.email = buddy.email;
        adapter.selectedBuddy.mobile = buddy.mobile;
    }
}
