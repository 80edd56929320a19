package com.evbevan.quicknote.ui.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.SavedState;
import unnamed.SlidingMenuHelper;
import unnamed.SlidingMenuPageListener;

/**
 * A menu behind a content view that slides aside to show it. Its children in the layout file are,
 * in order, the menu (shown at the left), the content and, if present, a second menu (shown at
 * the right). Each menu is as wide as the menu less a strip of the content that stays in sight.
 * The content slides with a finger from its edge (CustomViewAbove); showContent() slides it back.
 */
public class SlidingMenu extends FrameLayout {
	private static final String TAG = "SlidingMenu";
	private static final int OFFSET_DP = 60;

	public final CustomViewAbove viewAbove;
	public final SlidingMenuHelper helper;
	/**
	 * Run when the menu opens, the content comes back, the second menu opens.
	 */
	private Runnable openListener;
	private Runnable closeListener;
	private Runnable secondaryOpenListener;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		helper = new SlidingMenuHelper(context instanceof Activity ? (Activity) context : null);
		helper.slidingMenu = this;
		viewAbove = new CustomViewAbove(context, this);
		viewAbove.pageListener = new SlidingMenuPageListener(this);
		addView(viewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		List<View> children = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != viewAbove) {
				children.add(getChildAt(i));
			}
		}
		removeAllViews();
		int offset = (int) (OFFSET_DP * getResources().getDisplayMetrics().density);
		if (children.size() > 0) {
			helper.menuView = children.get(0);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.rightMargin = offset;
			addView(helper.menuView, params);
		}
		if (children.size() > 2) {
			helper.behindView = children.get(2);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.leftMargin = offset;
			addView(helper.behindView, params);
		}
		addView(viewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (children.size() > 1) {
			viewAbove.setContent(children.get(1));
		}
		showBehind(0);
	}

	/**
	 * Shows the menu on the side the content has slid away from.
	 */
	final void showBehind(int scrollX) {
		if (helper.menuView != null) {
			helper.menuView.setVisibility(scrollX < 0 ? View.VISIBLE : View.INVISIBLE);
		}
		if (helper.behindView != null) {
			helper.behindView.setVisibility(scrollX > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public final void showContent(boolean animate) {
		viewAbove.setCurrentItem(1, animate, false);
	}

	public static String getLogTag() {
		return TAG;
	}

	public static Runnable getOpenListener(SlidingMenu menu) {
		return menu.openListener;
	}

	public static Runnable getCloseListener(SlidingMenu menu) {
		return menu.closeListener;
	}

	public static Runnable getSecondaryOpenListener(SlidingMenu menu) {
		return menu.secondaryOpenListener;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		return new SavedState(super.onSaveInstanceState(), viewAbove.getCurrentItem());
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		viewAbove.setCurrentItem(saved.item, false, false);
	}
}
