package com.evbevan.quicknote.ui.theme;

import android.support.v4.app.Fragment;

/** A page of the theme screen; it is told when a theme has been applied. */
public abstract class BaseThemeFragment extends Fragment {

	/** Called on the main thread once a theme is in use. */
	public abstract void onThemeChanged();

	ThemeActivity getThemeActivity() {
		return (ThemeActivity) getActivity();
	}
}
