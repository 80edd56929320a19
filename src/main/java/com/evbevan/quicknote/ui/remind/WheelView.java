/*
 * Draws the adapter's items as rows around currentItem, shifted by scrollingOffset pixels, with
 * the middle row in the value colour between two lines. WheelGestureListener and
 * WheelScrollHandler drive the wheel through the static accessors. doScroll turns pixel deltas
 * into changes of currentItem, and justify starts the last short scroll toward a row.
 * finishScrolling tells the picker listeners, but only when startScrolling had marked a scroll as
 * running. A touch ending in an ACTION_UP that the gesture detector does not handle also calls
 * justify.
 */
package com.evbevan.quicknote.ui.remind;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

import unnamed.DatePickerChangeListener;
import unnamed.WheelAdapter;
import unnamed.WheelChangeListener;
import unnamed.WheelGestureListener;
import unnamed.WheelScrollHandler;

/**
 * A vertical number wheel: the items of its adapter scroll by drag and fling and come to rest on
 * the middle row. Change listeners hear every new current item; date picker listeners hear when a
 * scroll has ended. Message 0 of the animation handler keeps a scroll going, message 1 a justify.
 */
public class WheelView extends View {
	/**
	 * This is the number of rows the wheel asks for when the parent does not fix its height.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int SCROLLING_DURATION = 400;
	private static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;

	private WheelAdapter adapter;
	/**
	 * Callers such as RemindActivity read this directly. Changes made through setCurrentItem reach
	 * the change listeners; a direct write does not.
	 */
	public int currentItem = 0;
	public boolean isCyclic = false;
	private String label;
	private int itemHeight = 0;
	/**
	 * These are the pixels the rows are drawn shifted down from rest. doScroll takes whole item
	 * heights out of it by moving currentItem, and justify scrolls off what is left.
	 */
	private int scrollingOffset;
	/**
	 * startScrolling sets this and finishScrolling clears it. While it is set, doScroll on a plain
	 * wheel stops at the end item and lets the offset run on instead of clamping.
	 */
	private boolean isScrollingPerformed;
	private int lastScrollY;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	private Handler animationHandler;
	private Paint itemPaint;
	private Paint valuePaint;
	private Paint linePaint;
	private List<WheelChangeListener> changeListeners = new LinkedList<WheelChangeListener>();
	private List<DatePickerChangeListener> pickerListeners = new LinkedList<DatePickerChangeListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context, new DecelerateInterpolator());
		animationHandler = new WheelScrollHandler(this);
		float density = context.getResources().getDisplayMetrics().density;
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(18 * density);
		itemPaint.setColor(Color.parseColor("#8f99a5"));
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint = new Paint(itemPaint);
		valuePaint.setColor(Color.parseColor("#1B88C9"));
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#c5ccd4"));
	}

	public final void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		if (currentItem >= adapter.getItemsCount()) {
			currentItem = adapter.getItemsCount() - 1;
		}
		scrollingOffset = 0;
		invalidate();
	}

	public final void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public final void enableCyclic() {
		isCyclic = true;
		invalidate();
	}

	public final void addWheelChangeListener(WheelChangeListener listener) {
		changeListeners.add(listener);
	}

	public final void addDatePickerChangeListener(DatePickerChangeListener listener) {
		pickerListeners.add(listener);
	}

	/**
	 * Moves to the item without animation; out-of-range indexes wrap on a cyclic wheel and are
	 * ignored otherwise.
	 */
	public final void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps both ways: with 24 items, -1 becomes 23 and 25 becomes 1.
			while (index < 0) {
				index += count;
			}
			index %= count;
		}
		if (index != currentItem) {
			currentItem = index;
			for (WheelChangeListener listener : changeListeners) {
				listener.onWheelChanged(this);
			}
			invalidate();
		}
	}

	public final void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (DatePickerChangeListener listener : pickerListeners) {
				listener.updateTimeText();
			}
		}
		invalidate();
	}

	// Accessors and steps used by WheelGestureListener and WheelScrollHandler.
	public static boolean isScrollingPerformed(WheelView wheel) {
		return wheel.isScrollingPerformed;
	}

	public static Scroller getScroller(WheelView wheel) {
		return wheel.scroller;
	}

	public static Handler getAnimationHandler(WheelView wheel) {
		return wheel.animationHandler;
	}

	public static WheelAdapter getAdapter(WheelView wheel) {
		return wheel.adapter;
	}

	public static int getCurrentItem(WheelView wheel) {
		return wheel.currentItem;
	}

	public static int getScrollingOffset(WheelView wheel) {
		return wheel.scrollingOffset;
	}

	public static int getLastScrollY(WheelView wheel) {
		return wheel.lastScrollY;
	}

	public static void setLastScrollY(WheelView wheel, int y) {
		wheel.lastScrollY = y;
	}

	public static int getItemHeight(WheelView wheel) {
		if (wheel.itemHeight == 0) {
			Paint.FontMetrics metrics = wheel.itemPaint.getFontMetrics();
			// Row height is the font's full height plus half the text size as a gap. It is cached
			// because onMeasure, onDraw and scrolling all ask for it.
			wheel.itemHeight = (int) (metrics.bottom - metrics.top) + (int) (wheel.itemPaint.getTextSize() / 2);
		}
		return wheel.itemHeight;
	}

	public static void clearMessages(WheelView wheel) {
		wheel.animationHandler.removeMessages(MESSAGE_SCROLL);
		wheel.animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	public static void sendScrollMessage(WheelView wheel) {
		clearMessages(wheel);
		wheel.animationHandler.sendEmptyMessage(MESSAGE_SCROLL);
	}

	public static void startScrolling(WheelView wheel) {
		if (!wheel.isScrollingPerformed) {
			wheel.isScrollingPerformed = true;
		}
	}

	/**
	 * Adds the pixel delta to the offset and moves the current item by every whole item height
	 * passed; a plain wheel stops at its ends.
	 */
	public static void doScroll(WheelView wheel, int delta) {
		if (wheel.adapter == null) {
			return;
		}
		int itemHeight = getItemHeight(wheel);
		int count = wheel.adapter.getItemsCount();
		wheel.scrollingOffset += delta;
		// Example: with itemHeight 40, offset 0 and delta 90, steps is 2, so the item two before
		// current is chosen and the offset left is 90 - 80 = 10. A negative offset moves to later
		// items instead.
		int steps = wheel.scrollingOffset / itemHeight;
		int pos = wheel.currentItem - steps;
		// On a cyclic wheel with 60 items, moving two steps back from item 1 gives pos -1, which
		// wraps to 59.
		if (wheel.isCyclic && count > 0) {
			while (pos < 0) {
				pos += count;
			}
			pos %= count;
		} else if (wheel.isScrollingPerformed) {
			if (pos < 0) {
				// While a drag runs, a plain wheel stops at the end item and keeps the remaining
				// pixels in the offset. From item 1 with offset 90 and height 40, steps becomes 1
				// and 50 pixels stay.
				steps = wheel.currentItem;
				pos = 0;
			} else if (pos >= count) {
				steps = wheel.currentItem - count + 1;
				pos = count - 1;
			}
		} else {
			pos = Math.max(pos, 0);
			pos = Math.min(pos, count - 1);
		}
		// The offset is held in a local so the subtraction below starts from its value before
		// setCurrentItem runs its listeners.
		int offset = wheel.scrollingOffset;
		if (pos != wheel.currentItem) {
			wheel.setCurrentItem(pos);
		} else {
			wheel.invalidate();
		}
		wheel.scrollingOffset = offset - steps * itemHeight;
		// Bounds a large downward offset to between one and two view heights: with height 200, an
		// offset of 450 becomes 250.
		if (wheel.scrollingOffset > wheel.getHeight()) {
			wheel.scrollingOffset = wheel.scrollingOffset % wheel.getHeight() + wheel.getHeight();
		}
	}

	/**
	 * Scrolls the rest of the way to the nearest item, then finishes.
	 */
	public static void justify(WheelView wheel) {
		if (wheel.adapter == null) {
			return;
		}
		wheel.lastScrollY = 0;
		int offset = wheel.scrollingOffset;
		int itemHeight = getItemHeight(wheel);
		boolean canMove = offset > 0 ? wheel.currentItem < wheel.adapter.getItemsCount() : wheel.currentItem > 0;
		// When more than half a row has been scrolled, the target becomes the neighbouring row.
		// With itemHeight 40, offset 25 becomes 25 - 41 = -16, and -25 becomes 16.
		if ((wheel.isCyclic || canMove) && Math.abs((float) offset) > (float) itemHeight / 2) {
			if (offset < 0) {
				offset += itemHeight + 1;
			} else {
				offset -= itemHeight + 1;
			}
		}
		// A remainder of one pixel or less needs no animation, so the scroll finishes at once.
		if (Math.abs(offset) > 1) {
			wheel.scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
			clearMessages(wheel);
			wheel.animationHandler.sendEmptyMessage(MESSAGE_JUSTIFY);
		} else {
			wheel.finishScrolling();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without an exact height the wheel wants five rows, capped by an AT_MOST limit. Its width
		// is four text sizes, resolved against the width spec.
		int height = getItemHeight(this) * VISIBLE_ITEMS;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		int width = (int) (itemPaint.getTextSize() * 4);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		int itemHeight = getItemHeight(this);
		int center = getHeight() / 2;
		float x = getWidth() / 2f;
		Paint.FontMetrics metrics = itemPaint.getFontMetrics();
		// This offset puts the middle of the glyphs, not the baseline, on each row's centre.
		float baseline = -(metrics.ascent + metrics.descent) / 2;
		// This is the number of rows drawn above and below the middle, plus one so partly visible
		// rows at the edges are drawn. Height 200 with itemHeight 40 gives 3, so seven rows in
		// all.
		int half = getHeight() / itemHeight / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic && adapter.getItemsCount() > 0) {
				// The double modulo keeps negative indexes in range: with 24 items, currentItem 0
				// and i = -1 gives 23.
				index = ((index % adapter.getItemsCount()) + adapter.getItemsCount()) % adapter.getItemsCount();
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = center + i * itemHeight + scrollingOffset + baseline;
			canvas.drawText(i == 0 && label != null ? text + label : text, x, y, i == 0 ? valuePaint : itemPaint);
		}
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// An ACTION_UP the detector did not consume settles the wheel on a row. Every event is
		// consumed so the view keeps receiving the rest of the gesture.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify(this);
		}
		return true;
	}
}
