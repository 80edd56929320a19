/*
 * Callback for paging: reports the page that became selected, and the current page with an integer
 * scroll offset.
 */
package unnamed;

public interface OnPageChangeListener {
    public void onPageSelected(int position);

    public void onPageScrolled(int position, int positionOffset);
}
