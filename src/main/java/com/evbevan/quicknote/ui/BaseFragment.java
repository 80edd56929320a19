package com.evbevan.quicknote.ui;

import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the app's fragments: a theme hook, a view set-up hook, and release of the memory the
 * fragment's images hold once it is no longer shown.
 */
public class BaseFragment extends Fragment {

	/**
	 * Applies the current theme to the fragment's views; subclasses theme their own views.
	 */
	public void applyTheme() {
	}

	/**
	 * Looks up and sets up the fragment's views; called by subclasses.
	 */
	protected void initViews() {
	}

	/**
	 * Frees the image memory cache while the fragment is stopped; images load again when shown.
	 */
	protected void release() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}
}
