/*
 * Lets a row holder tell its list to reset or to record an updated entry.
 */
package unnamed;

public interface BuddyListCallback {

    void onReset();

    void onItemUpdate(BuddyEntry buddy);
}
