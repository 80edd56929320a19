/*
 * Lays the children out left to right as full-width pages and moves between them by scrolling the
 * layout, not by moving the children. It takes touches from the children once a sideways move
 * passes the touch slop or a settle animation is running. On release, speed and position choose a
 * page; snapToScreen animates to it through the Scroller, which computeScroll drives. currentPage
 * is shared by measuring, snapping and the release logic.
 */
package com.evbevan.quicknote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import unnamed.PagerCallback;

/**
 * Pages side by side, each as wide as the layout, swiped one at a time. When a page comes to rest
 * pageChangeListener.onPageSelected(page) is told; a swipe on past the last page calls
 * pageChangeListener.onFinish().
 */
public class ScrollLayout extends ViewGroup {
	/**
	 * This is in pixels per second, since the velocity below is computed per 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;

	public PagerCallback pageChangeListener;

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private int currentPage;
	private float lastX;
	private float downX;
	private boolean dragging;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		// Reapplies the current page's offset after a size change so the shown page stays aligned
		// to the new width.
		scrollTo(currentPage * width, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
				left += child.getMeasuredWidth();
			}
		}
	}

	/**
	 * Scrolls to the page and tells the listener.
	 */
	private void snapToScreen(int page) {
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		int delta = page * getWidth() - getScrollX();
		// The duration is twice the distance in ms, so 540 px takes 1080 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		currentPage = page;
		invalidate();
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(page);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			downX = lastX;
			// A touch-down while a snap is still animating is taken at once, so the page can be
			// caught mid-flight.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// The slop is measured from the down point, not from the last move, so a slow drift
			// still counts.
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			downX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (lastX - x);
			lastX = x;
			int max = (getChildCount() - 1) * getWidth();
			// Overscroll is limited to a quarter page past either end: with width 400 and 3 pages,
			// scrollX stays within -100 to 900.
			int target = Math.max(-getWidth() / 4, Math.min(getScrollX() + dx, max + getWidth() / 4));
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocityX = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			boolean pastLast = currentPage == getChildCount() - 1
					&& (getScrollX() > currentPage * getWidth() + getWidth() / 8 || velocityX < -SNAP_VELOCITY);
			// Only a real lift finishes the pager. A cancel falls through to the branches below,
			// where it snaps to the nearest page.
			if (pastLast && event.getAction() == MotionEvent.ACTION_UP) {
				snapToScreen(currentPage);
				if (pageChangeListener != null) {
					pageChangeListener.onFinish();
				}
			} else if (velocityX > SNAP_VELOCITY && currentPage > 0) {
				// A positive velocity means the finger moved right, which reveals the previous
				// page.
				snapToScreen(currentPage - 1);
			} else if (velocityX < -SNAP_VELOCITY && currentPage < getChildCount() - 1) {
				snapToScreen(currentPage + 1);
			} else {
				// Rounds to the nearest page: with width 400, scrollX 650 gives (650+200)/400 = 2.
				// Math.max avoids dividing by zero before layout.
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			dragging = false;
			break;
		}
		return true;
	}
}
