/*
 * Tab callbacks that each receive the position of the tab involved.
 */
package unnamed;

public interface TabSelectListener {
    void onTabChanged(int position);

    void onTabReselected(int position);

    void onTabUnselected(int position);
}
