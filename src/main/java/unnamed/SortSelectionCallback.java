package unnamed;

/**
 * Choice made in SortDialog: 0 default order, 1 by update time, 2 by creation time.
 */
public interface SortSelectionCallback {
	void onSortSelected(int sortType);
}
