/*
 * Receives the buddy entry chosen from a buddy list row.
 */
package unnamed;

public interface BuddyItemSelectListener {

    void onItemSelected(BuddyEntry buddy);
}
