/*
 * Draws one extra copy of a header row over the top of the list. pinnedView is a separate view
 * built from the adapter rather than a list child; it is laid out at the list's content width and
 * drawn after the rows in dispatchDraw, shifted up by pinnedOffset. The list's own scroll
 * listener, data observer and size-change task are each given this list. refreshPinnedSection
 * rebuilds from the first visible row, while showPinnedSection updates the header and its offset
 * for a given visible range. Each constructor installs the internal scroll listener, and any
 * scroll listener set from outside is kept as the delegate.
 */
package com.evbevan.quicknote.ui.contact;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.AdapterDataObserver;
import unnamed.PinnedSectionAdapter;
import unnamed.PinnedSectionScrollListener;
import unnamed.PinnedSectionUpdater;

/**
 * A list whose current section header (a row of a view type the PinnedSectionAdapter pins) stays
 * drawn at the top while its rows scroll under it; the next header pushes it up.
 */
public class PinnedSectionListView extends ListView {

	/** The scroll listener set from outside; PinnedSectionScrollListener calls it first. */
	public OnScrollListener scrollListenerDelegate;
	private final OnScrollListener pinnedScrollListener = new PinnedSectionScrollListener(this);
	private final DataSetObserver dataObserver = new AdapterDataObserver(this);
	private ListAdapter observedAdapter;
	private View pinnedView;
	/**
	 * -1 means no header is pinned.
	 */
	private int pinnedPosition = -1;
	/**
	 * Zero or negative: how far the pinned header is pushed up by the next header.
	 */
	private int pinnedOffset;

	public PinnedSectionListView(Context context) {
		super(context);
		// The listener is set through super, so the override below does not turn it into the
		// delegate.
		super.setOnScrollListener(pinnedScrollListener);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(pinnedScrollListener);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(pinnedScrollListener);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only the internal listener reaches ListView, so pinning keeps working whatever listener
		// callers set.
		if (l == pinnedScrollListener) {
			super.setOnScrollListener(l);
		} else {
			scrollListenerDelegate = l;
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered, so its data changes no longer reach this list.
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(dataObserver);
		}
		observedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// A header built from the previous adapter's data is dropped before the new adapter takes
		// over.
		hidePinnedSection();
		super.setAdapter(adapter);
	}

	public static boolean isPinnedViewType(ListAdapter adapter, int viewType) {
		// ListView wraps the adapter when header or footer views are added; it is unwrapped to
		// reach the PinnedSectionAdapter. Any other adapter pins nothing.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof PinnedSectionAdapter && ((PinnedSectionAdapter) adapter).isItemPinned(viewType);
	}

	/**
	 * Builds the pinned header again from the adapter's current data.
	 */
	public void refreshPinnedSection() {
		hidePinnedSection();
		ListAdapter adapter = getAdapter();
		// With no rows, or none laid out yet, there is nothing to pin.
		if (adapter == null || adapter.getCount() == 0 || getChildCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		int section = findSectionPosition(first);
		if (section >= 0) {
			showPinnedSection(section, first, getLastVisiblePosition() - first + 1);
		}
	}

	public void hidePinnedSection() {
		if (pinnedView != null) {
			pinnedView = null;
			pinnedPosition = -1;
			invalidate();
		}
	}

	/**
	 * Pins the header at sectionPosition; a following header among the visible rows pushes it up.
	 */
	public void showPinnedSection(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
		ListAdapter adapter = getAdapter();
		// The existing view is reused unless the section has changed, so scrolling within one
		// section builds nothing.
		if (pinnedPosition != sectionPosition || pinnedView == null) {
			// A null convertView makes the adapter create a fresh view instead of reusing a list
			// row.
			View view = adapter.getView(sectionPosition, null, this);
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			pinnedView = view;
			pinnedPosition = sectionPosition;
		}
		pinnedOffset = 0;
		int top = getPaddingTop() + pinnedView.getMeasuredHeight();
		// Only rows below both the first visible row and the pinned header are scanned; position -
		// firstVisibleItem turns an adapter position into a child index.
		for (int position = Math.max(firstVisibleItem + 1, sectionPosition + 1);
				position < firstVisibleItem + visibleItemCount && position < adapter.getCount(); position++) {
			if (isPinnedViewType(adapter, adapter.getItemViewType(position))) {
				View next = getChildAt(position - firstVisibleItem);
				if (next != null && next.getTop() < top) {
					// Example: top padding 0 and header height 40, with the next header's top at
					// 25, gives an offset of -15, so the pinned header is drawn 15 pixels higher.
					pinnedOffset = next.getTop() - top;
				}
				// Only the nearest following header can push the pinned one.
				break;
			}
		}
		invalidate();
	}

	/**
	 * The position of the header of the section that holds position, or -1.
	 */
	public int findSectionPosition(int position) {
		ListAdapter adapter = getAdapter();
		if (adapter == null || position >= adapter.getCount()) {
			return -1;
		}
		// Walks back to the closest header at or above position. Rows before the first header get
		// -1.
		for (int i = position; i >= 0; i--) {
			if (isPinnedViewType(adapter, adapter.getItemViewType(i))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			// The rebuild is posted so that it runs after the list has been laid out at its new
			// width.
			post(new PinnedSectionUpdater(this));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The rows are drawn first, so the pinned header covers whatever row lies under it.
		super.dispatchDraw(canvas);
		if (pinnedView != null) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
			// The clip limits drawing to the header's own bounds.
			canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
			pinnedView.draw(canvas);
			canvas.restore();
		}
	}
}
