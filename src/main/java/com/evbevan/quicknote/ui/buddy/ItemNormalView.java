package com.evbevan.quicknote.ui.buddy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import unnamed.ActionCallback;
import unnamed.NotifyCallback;

/**
 * Front of a buddy row. Where swiping is on, it slides left to show the row's back (the nickname
 * button) and is told back to maxX (0) by ItemSlideThread; a swipe tells notifyCallback so the
 * other rows close. A tap tells actionCallback.
 */
public class ItemNormalView extends LinearLayout {

	public ActionCallback actionCallback;
	public NotifyCallback notifyCallback;
	public boolean swipeEnabled;
	/** False while ItemSlideThread moves the row back, true once it is there. */
	public boolean isAnimating = true;
	/** The closed position. */
	public float maxX = 0;
	private float downX;
	private float downViewX;
	private boolean swiping;
	private final int touchSlop;

	public ItemNormalView(Context context) {
		this(context, null);
	}

	public ItemNormalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	/**
	 * How far the row opens: the width of the last view on the row's back, else a quarter of the row.
	 */
	private float openDistance() {
		if (getParent() instanceof ViewGroup) {
			View back = ((ViewGroup) getParent()).getChildAt(0);
			if (back != this && back instanceof ViewGroup && ((ViewGroup) back).getChildCount() > 0) {
				View last = ((ViewGroup) back).getChildAt(((ViewGroup) back).getChildCount() - 1);
				if (last.getWidth() > 0) {
					return last.getWidth();
				}
			}
		}
		return getWidth() / 4f;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getRawX();
			downViewX = getX();
			swiping = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (swipeEnabled && Math.abs(ev.getRawX() - downX) > touchSlop) {
				startSwipe();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	private void startSwipe() {
		if (!swiping) {
			swiping = true;
			getParent().requestDisallowInterceptTouchEvent(true);
			if (notifyCallback != null) {
				notifyCallback.onNotify();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getRawX();
			downViewX = getX();
			swiping = false;
			setPressed(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (swipeEnabled && (swiping || Math.abs(ev.getRawX() - downX) > touchSlop)) {
				startSwipe();
				setPressed(false);
				float x = downViewX + ev.getRawX() - downX;
				setX(Math.max(maxX - openDistance(), Math.min(maxX, x)));
			}
			return true;
		case MotionEvent.ACTION_UP:
			setPressed(false);
			if (swiping) {
				// Past half the way it stays open, else it goes back.
				setX(getX() < maxX - openDistance() / 2 ? maxX - openDistance() : maxX);
				swiping = false;
			} else {
				performClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			if (swiping) {
				setX(maxX);
				swiping = false;
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		// An open row closes on a tap instead of acting.
		if (getX() != maxX) {
			setX(maxX);
			return true;
		}
		if (actionCallback != null) {
			actionCallback.onAction();
			return true;
		}
		return handled;
	}
}
