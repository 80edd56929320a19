/*
 * Drives ItemTouchHelper for a category list. Items are dragged after a long press, and each move
 * is reported to an ItemMoveHandler as a source and target position. The helper never starts a
 * swipe by itself, and a swipe result is ignored.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public final class CategorySwipeCallback extends ItemTouchHelper.Callback {

	/**
	 * Current callback instance.
	 */
	private final ItemMoveHandler callback;

	/**
	 * Create a callback instance.
	 * 
	 * @param callback Current handler.
	 */
	public CategorySwipeCallback(ItemMoveHandler callback) {
		super();

		this.callback = callback;
	}

	/**
	 * False keeps ItemTouchHelper from starting swipes from touch, even though the non-grid case
	 * declares START and END swipe directions.
	 */
	@Override
	public final boolean isItemViewSwipeEnabled() {
		return false;
	}

	@Override
	public final boolean isLongPressDragEnabled() {
		return true;
	}

	@Override
	public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Set movement flags based on the layout manager
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
			final int swipeFlags = 0;
			return makeMovementFlags(dragFlags, swipeFlags);
		} else {
			final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
			return makeMovementFlags(dragFlags, swipeFlags);
		}
	}

	/**
	 * Returning true tells the helper the move has been applied, so dragging continues from the
	 * new slot. The handler therefore has to reorder its data to match.
	 */
	@Override
	public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		// Move from the source position to the target position
		this.callback.onItemMove(source.getPosition(), target.getPosition());
		return true;
	}

	@Override
	public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
	}

}
