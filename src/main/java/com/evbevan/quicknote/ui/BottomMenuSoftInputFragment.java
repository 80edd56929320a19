package com.evbevan.quicknote.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import unnamed.ScrollListener;
import unnamed.ScrollMessageHandler;
import unnamed.SoftInputHeightListener;

/**
 * A titled fragment with a bottom menu and text input. It watches the window for the soft keyboard:
 * when the keyboard covers the focused input, the content is scrolled up so the input stays in
 * sight, and scrolled back when the keyboard goes. Leaving the fragment saves through saveOnExit().
 */
public class BottomMenuSoftInputFragment extends TitleFragment {
	/**
	 * The view scrolled for the keyboard, reset by resetScroll().
	 */
	private static View scrolledView;

	private Handler scrollHandler;
	private SoftInputHeightListener heightListener;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	private boolean softInputShown;

	public static Handler getScrollHandler(BottomMenuSoftInputFragment fragment) {
		return fragment.scrollHandler;
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		scrollHandler = new ScrollMessageHandler(this);
		heightListener = new ScrollListener(this);
		// The keyboard counts as shown while the visible part of the window ends above three
		// quarters of the window's height.
		layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect visible = new Rect();
				view.getWindowVisibleDisplayFrame(visible);
				int height = view.getRootView().getHeight() * 3 / 4;
				boolean shown = visible.bottom < height;
				if (shown != softInputShown) {
					softInputShown = shown;
					heightListener.scrollTo(visible.bottom, height);
				}
			}
		};
		view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	/**
	 * Scrolls the fragment's view up by the part of the focused input that the keyboard covers.
	 */
	public final void scrollToInput() {
		View root = getView();
		if (root == null) {
			return;
		}
		View focus = root.findFocus();
		if (focus == null) {
			return;
		}
		Rect visible = new Rect();
		root.getWindowVisibleDisplayFrame(visible);
		int[] location = new int[2];
		focus.getLocationOnScreen(location);
		int covered = location[1] + focus.getHeight() - visible.bottom;
		if (covered > 0) {
			root.scrollBy(0, covered);
			scrolledView = root;
		}
	}

	public static void resetScroll() {
		if (scrolledView != null) {
			scrolledView.scrollTo(0, 0);
			scrolledView = null;
		}
	}

	public final void hideSoftInput() {
		View root = getView();
		if (root != null && getActivity() != null) {
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(root.getWindowToken(), 0);
		}
		resetScroll();
		onSoftInputHidden();
	}

	/**
	 * Called after hideSoftInput() hid the keyboard.
	 */
	protected void onSoftInputHidden() {
	}

	/**
	 * Gives the fragment's widgets their themed backgrounds.
	 */
	public void resetWidgetBackground2() {
	}

	/**
	 * Saves the fragment's work when its view goes.
	 */
	protected void saveOnExit() {
	}

	@Override
	public void onDestroyView() {
		saveOnExit();
		View root = getView();
		if (root != null && layoutListener != null) {
			root.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		}
		layoutListener = null;
		if (scrolledView == root) {
			scrolledView = null;
		}
		super.onDestroyView();
	}
}
