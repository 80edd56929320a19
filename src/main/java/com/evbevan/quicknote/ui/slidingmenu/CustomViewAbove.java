package com.evbevan.quicknote.ui.slidingmenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import unnamed.CustomViewAbovePageListener;
import unnamed.LayerTypeRunnable;
import unnamed.PageChangeListener;
import unnamed.QuartOutInterpolator;
import unnamed.SlidingMenuHelper;

/**
 * The sliding top layer of a SlidingMenu: it holds the content and slides it sideways to show
 * what lies behind. Its three places (items) are 0 = menu shown (content slid right by the menu's
 * width), 1 = content shown, 2 = second menu shown (content slid left). It can be dragged by a
 * finger that starts near its edge (or anywhere while a menu shows) and settles on the nearest
 * place, or the one flung towards. A tap on the slid-away content brings it back.
 */
public class CustomViewAbove extends ViewGroup {
	private static final int SNAP_VELOCITY = 600;
	private static final int EDGE_DP = 32;

	public View content;

	final SlidingMenu menu;
	PageChangeListener pageListener;
	private final PageChangeListener internalListener = new CustomViewAbovePageListener(this);
	private final Scroller scroller;
	private final int touchSlop;
	private final int edgeSize;
	private VelocityTracker velocityTracker;
	private int currentItem = 1;
	private float downX;
	private float downY;
	private float lastX;
	private boolean dragging;
	private boolean scrolling;

	public CustomViewAbove(Context context, SlidingMenu menu) {
		super(context);
		this.menu = menu;
		scroller = new Scroller(context, new QuartOutInterpolator());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		edgeSize = (int) (EDGE_DP * getResources().getDisplayMetrics().density);
	}

	public static SlidingMenuHelper getViewBehind(CustomViewAbove above) {
		return above.menu.helper;
	}

	final void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view);
	}

	final int getCurrentItem() {
		return currentItem;
	}

	private int menuWidth() {
		View view = menu.helper.menuView;
		return view == null ? 0 : view.getWidth();
	}

	private int secondaryWidth() {
		View view = menu.helper.behindView;
		return view == null ? 0 : view.getWidth();
	}

	private int scrollXOf(int item) {
		return item == 0 ? -menuWidth() : item == 2 ? secondaryWidth() : 0;
	}

	/**
	 * Moves to the item, sliding there when smoothScroll is set. Unless always is set, moving to
	 * the item already shown only settles the position.
	 */
	public final void setCurrentItem(int item, boolean smoothScroll, boolean always) {
		if ((item == 0 && menu.helper.menuView == null) || (item == 2 && menu.helper.behindView == null)) {
			item = 1;
		}
		item = Math.max(0, Math.min(item, 2));
		boolean changed = item != currentItem;
		currentItem = item;
		int target = scrollXOf(item);
		if (smoothScroll) {
			int dx = target - getScrollX();
			if (dx != 0) {
				startLayers();
				scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx) * 2));
				invalidate();
			}
		} else {
			scroller.abortAnimation();
			scrollTo(target, 0);
		}
		if (changed || always) {
			menu.helper.open = item == 0;
			menu.helper.secondaryOpen = item == 2;
			internalListener.onPageScrollStateChanged(item);
			if (pageListener != null) {
				pageListener.onPageScrollStateChanged(item);
			}
		}
	}

	private void startLayers() {
		if (!scrolling && menu.helper.menuView != null && content != null) {
			scrolling = true;
			post(new LayerTypeRunnable(menu, View.LAYER_TYPE_HARDWARE));
		}
	}

	private void endLayers() {
		if (scrolling && menu.helper.menuView != null && content != null) {
			scrolling = false;
			post(new LayerTypeRunnable(menu, View.LAYER_TYPE_NONE));
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		} else if (!dragging) {
			endLayers();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		menu.showBehind(l);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (content != null) {
			content.layout(0, 0, r - l, b - t);
		}
		if (scroller.isFinished()) {
			scrollTo(scrollXOf(currentItem), 0);
		}
	}

	/**
	 * Where the content is slid away, touches reach the menu behind it (while the menu takes
	 * them).
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!dragging && ev.getAction() == MotionEvent.ACTION_DOWN) {
			float x = ev.getX() + getScrollX();
			if (x < 0 || x > getWidth()) {
				return !menu.helper.enabled;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean canStartDrag(float x) {
		if (currentItem != 1) {
			return true;
		}
		return (menu.helper.menuView != null && x < edgeSize)
				|| (menu.helper.behindView != null && x > getWidth() - edgeSize);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			if (currentItem != 1) {
				// A touch on the slid-away content belongs to the menu: it closes it or drags it.
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY) && canStartDrag(downX)) {
				dragging = true;
				lastX = ev.getX();
				startLayers();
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
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			downX = lastX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop && canStartDrag(downX)) {
				dragging = true;
				startLayers();
			}
			if (dragging) {
				int scrollX = getScrollX() + (int) (lastX - ev.getX());
				scrollTo(Math.max(-menuWidth(), Math.min(scrollX, secondaryWidth())), 0);
			}
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (!dragging) {
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					setCurrentItem(1, true, false);
				}
			} else {
				dragging = false;
				setCurrentItem(settleItem(velocity), true, true);
			}
			break;
		}
		return true;
	}

	/**
	 * The item to settle on after a drag: the one flung towards, else the nearest.
	 */
	private int settleItem(float velocity) {
		int scrollX = getScrollX();
		if (scrollX < 0) {
			if (velocity > SNAP_VELOCITY) {
				return 0;
			}
			if (velocity < -SNAP_VELOCITY) {
				return 1;
			}
			return -scrollX > menuWidth() / 2 ? 0 : 1;
		}
		if (velocity < -SNAP_VELOCITY) {
			return 2;
		}
		if (velocity > SNAP_VELOCITY) {
			return 1;
		}
		return scrollX > secondaryWidth() / 2 ? 2 : 1;
	}
}
