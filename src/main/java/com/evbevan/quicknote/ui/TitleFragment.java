package com.evbevan.quicknote.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evbevan.quicknote.ui.theme.ThemeButtonView;
import com.szqd.quicknote.R;

import unnamed.DrawableLoader;

/**
 * A fragment whose layout holds the title bar: title_layout with the back (left) button btn_back,
 * the right button btn_title_right, the menu button btn_title_menu and the title text
 * txt_title_name. The views are looked up from the fragment's view when asked for, so they can be
 * used from the start of onViewCreated. Fragments are shown on the back stack; close() and
 * goBack() take them off it.
 */
public class TitleFragment extends BaseFragment {

	private View findTitleView(int id) {
		View root = getView();
		return root == null ? null : root.findViewById(id);
	}

	public final ThemeButtonView getBackButton() {
		return (ThemeButtonView) findTitleView(R.id.btn_back);
	}

	public final ThemeButtonView getRightButton() {
		return (ThemeButtonView) findTitleView(R.id.btn_title_right);
	}

	public final ThemeButtonView getMenuButton() {
		return (ThemeButtonView) findTitleView(R.id.btn_title_menu);
	}

	public final TextView getTitleView() {
		return (TextView) findTitleView(R.id.txt_title_name);
	}

	public final void setTitleText(String text) {
		TextView title = getTitleView();
		if (title != null) {
			title.setText(text);
			title.setVisibility(View.VISIBLE);
		}
	}

	public final void setTitleText(int resId) {
		setTitleText(getString(resId));
	}

	/**
	 * Style 0 is the app's own title look; any other style follows the current theme.
	 */
	public final void setTitleStyle(int style) {
		if (style == 0) {
			applyDefaultTitleStyle();
		} else {
			applyTitleTheme();
		}
	}

	public final void setRightButtonText(String text) {
		ThemeButtonView button = getRightButton();
		if (button != null) {
			button.setText(text);
		}
	}

	public final void setRightButtonVisibility(int visibility) {
		ThemeButtonView button = getRightButton();
		if (button != null) {
			button.setVisibility(visibility);
		}
	}

	public final void setBackVisibility(int visibility) {
		ThemeButtonView button = getBackButton();
		if (button != null) {
			button.setVisibility(visibility);
		}
	}

	public final void setBackText(String text) {
		ThemeButtonView button = getBackButton();
		if (button != null) {
			button.setText(text);
		}
	}

	/**
	 * The back button goes back, and the title takes the current theme.
	 */
	public final void initTitleBar() {
		ThemeButtonView back = getBackButton();
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goBack();
				}
			});
		}
		refreshTitle();
	}

	/**
	 * Shows the title text and gives the title bar the current theme.
	 */
	public final void refreshTitle() {
		TextView title = getTitleView();
		if (title != null) {
			title.setVisibility(View.VISIBLE);
		}
		applyTitleTheme();
	}

	/**
	 * The app's own title bar images, whatever the theme.
	 */
	public final void applyDefaultTitleStyle() {
		View layout = findTitleView(R.id.title_layout);
		if (layout != null) {
			layout.setBackgroundResource(R.drawable.ic_title_bg);
		}
		ThemeButtonView back = getBackButton();
		if (back != null) {
			back.setStateDrawables(getResources().getDrawable(R.drawable.ic_title_back_n),
					getResources().getDrawable(R.drawable.ic_title_back_p));
		}
	}

	private void applyTitleTheme() {
		Context context = getActivity();
		if (context == null) {
			return;
		}
		View layout = findTitleView(R.id.title_layout);
		if (layout != null) {
			layout.setBackgroundDrawable(DrawableLoader.loadDrawable(context, R.drawable.ic_title_bg, "ic_title_bg.png"));
		}
		ThemeButtonView back = getBackButton();
		if (back != null) {
			back.setStateDrawables(DrawableLoader.loadDrawable(context, R.drawable.ic_title_back_n, "ic_title_back_n.png"),
					DrawableLoader.loadDrawable(context, R.drawable.ic_title_back_p, "ic_title_back_p.png"));
		}
	}

	@Override
	public void applyTheme() {
		super.applyTheme();
		applyTitleTheme();
	}

	/**
	 * Called by subclasses at the end of onViewCreated.
	 */
	public void onPostViewCreated() {
		applyTheme();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getView() != null) {
			onContentReady();
		}
	}

	/**
	 * Called once the fragment's views are made and its activity is ready.
	 */
	public void onContentReady() {
	}

	/**
	 * Shows the fragment in the container in place of what is there, on the back stack.
	 */
	public void replaceFragment(BaseFragment fragment, int containerId) {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(containerId, fragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Back as the activity handles it.
	 */
	public final void goBack() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			hideSoftInputOf(activity);
			activity.onBackPressed();
		}
	}

	/**
	 * Takes this screen away: pops it off the back stack, or finishes the activity when it is the
	 * activity's only page.
	 */
	public final void close() {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		hideSoftInputOf(activity);
		FragmentManager manager = getFragmentManager();
		if (manager.getBackStackEntryCount() > 1) {
			manager.popBackStack();
		} else {
			activity.finish();
		}
	}

	private void hideSoftInputOf(FragmentActivity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * The back key or a back button of the screen.
	 */
	protected void handleBack() {
		goBack();
	}

	/**
	 * Dismisses the dialogs the fragment shows.
	 */
	protected void dismissDialogs() {
	}

	/**
	 * Clean-up of the fragment when its view goes.
	 */
	protected void cleanUp() {
	}

	/**
	 * Drops the references to the fragment's views.
	 */
	protected void releaseViews() {
	}

	public void releaseGestureDetector() {
	}

	@Override
	public void onDestroyView() {
		dismissDialogs();
		cleanUp();
		releaseGestureDetector();
		releaseViews();
		super.onDestroyView();
	}
}
