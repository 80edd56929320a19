/*
 * Told which row holder became selected, so that the other rows can react.
 */
package unnamed;

public interface HolderSelectListener {

    void onHolderSelected(BuddyItemHolder holder);
}
