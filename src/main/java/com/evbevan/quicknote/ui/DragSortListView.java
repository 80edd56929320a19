package com.evbevan.quicknote.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows can be picked up and dragged. startDrag lifts a row: a picture of it follows
 * the finger (only in the directions the drag flags allow) while the row itself is hidden. Letting
 * go drops it: with an ArrayAdapter the item moves to the row under the finger.
 * stopDragAndRemove ends the drag by removing the item instead.
 */
public class DragSortListView extends ListView {
	private static final int DRAG_POS_X = 1;
	private static final int DRAG_NEG_X = 2;
	private static final int DRAG_POS_Y = 4;
	private static final int DRAG_NEG_Y = 8;

	private final Paint floatPaint = new Paint();
	private Bitmap floatBitmap;
	private View hiddenView;
	private int dragPosition = -1;
	private int dragFlags;
	private int touchOffsetX;
	private int touchOffsetY;
	private int startLeft;
	private int startTop;
	private int floatLeft;
	private int floatTop;

	public DragSortListView(Context context) {
		super(context);
		floatPaint.setAlpha(200);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		floatPaint.setAlpha(200);
	}

	/**
	 * Lifts the row at position (not counting headers). deltaX/deltaY are where the finger is
	 * inside the row. Returns false when there is no such row on screen or a drag is going on.
	 */
	public final boolean startDrag(int position, int dragFlags, int deltaX, int deltaY) {
		if (floatBitmap != null) {
			return false;
		}
		View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
		if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
			return false;
		}
		floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(floatBitmap));
		row.setVisibility(View.INVISIBLE);
		hiddenView = row;
		dragPosition = position;
		this.dragFlags = dragFlags;
		touchOffsetX = deltaX;
		touchOffsetY = deltaY;
		startLeft = floatLeft = row.getLeft();
		startTop = floatTop = row.getTop();
		invalidate();
		return true;
	}

	/**
	 * Ends the drag and removes the dragged item.
	 */
	public final void stopDragAndRemove(float velocityX) {
		if (floatBitmap == null) {
			return;
		}
		ArrayAdapter adapter = arrayAdapter();
		int position = dragPosition;
		endDrag();
		if (adapter != null && position < adapter.getCount()) {
			adapter.remove(adapter.getItem(position));
		}
	}

	private void drop() {
		ArrayAdapter adapter = arrayAdapter();
		int from = dragPosition;
		int to = pointToPosition(getWidth() / 2, floatTop + floatBitmap.getHeight() / 2) - getHeaderViewsCount();
		endDrag();
		if (adapter != null && to >= 0 && to < adapter.getCount() && to != from) {
			Object item = adapter.getItem(from);
			adapter.setNotifyOnChange(false);
			adapter.remove(item);
			adapter.insert(item, to);
			adapter.notifyDataSetChanged();
		}
	}

	private void endDrag() {
		if (hiddenView != null) {
			hiddenView.setVisibility(View.VISIBLE);
		}
		hiddenView = null;
		floatBitmap = null;
		dragPosition = -1;
		invalidate();
	}

	private ArrayAdapter arrayAdapter() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof ArrayAdapter ? (ArrayAdapter) adapter : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return floatBitmap != null || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (floatBitmap == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int left = (int) ev.getX() - touchOffsetX;
			int top = (int) ev.getY() - touchOffsetY;
			if ((left > startLeft && (dragFlags & DRAG_POS_X) == 0) || (left < startLeft && (dragFlags & DRAG_NEG_X) == 0)) {
				left = startLeft;
			}
			if ((top > startTop && (dragFlags & DRAG_POS_Y) == 0) || (top < startTop && (dragFlags & DRAG_NEG_Y) == 0)) {
				top = startTop;
			}
			floatLeft = left;
			floatTop = top;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			drop();
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatBitmap != null) {
			canvas.drawBitmap(floatBitmap, floatLeft, floatTop, floatPaint);
		}
	}
}
