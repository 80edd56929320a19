/*
 * A ListView that tells horizontal swipes from vertical scrolls and hands swipe gestures to the
 * touched row. dispatchTouchEvent records the down point, row and velocity, and sets isSwiping
 * once motion looks horizontal; onTouchEvent then forwards each event to that MmsItemView and
 * consumes it, otherwise scrolling as usual.
 */
package com.evbevan.quicknote.ui.mms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ListView;

import unnamed.MmsItemView;

/**
 * 支持swipe操作的listview view
 * 
 */
public class MmsListView extends ListView {

	private int downX, downY, downPosition;
	private int touchSlop;
	private VelocityTracker velocityTracker;
	private MmsItemView touchedItem;
	private boolean isSwiping;

	public MmsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(ev);
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			downPosition = pointToPosition(downX, downY);
			if (downPosition == INVALID_POSITION) {
				return super.dispatchTouchEvent(ev);
			}

			// Children cover only on-screen rows, so the first visible position is subtracted to
			// find the row view.
			touchedItem = (MmsItemView) getChildAt(downPosition - getFirstVisiblePosition());
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaX, deltaY;
			if (this.getChildCount() > 0) {
				velocityTracker.addMovement(ev);
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();
				// After computeCurrentVelocity(1000) the velocity is in pixels per second; above
				// 600 sideways, or moving past touchSlop sideways while staying under it
				// vertically, starts a swipe.
				if (Math.abs(velocityX) > 600) {
					isSwiping = true;
				} else {
					deltaX = Math.abs(ev.getX() - downX);
					deltaY = Math.abs(ev.getY() - downY);
					if (deltaX > touchSlop && deltaY < touchSlop) {
						isSwiping = true;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean isProcessed = false;
		if ((isSwiping) && (downPosition != INVALID_POSITION) && (touchedItem != null)) {
			touchedItem.handleTouch(ev);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				return true;
			default:
				// Up, cancel and any other action end the swipe after the row has handled that
				// event.
				isSwiping = false;
				return true;
			}
		} else {
			isProcessed = super.onTouchEvent(ev);
		}
		return isProcessed;
	}

}
