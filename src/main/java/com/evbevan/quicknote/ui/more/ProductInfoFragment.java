/*
 * Builds the product info page. It shows the app version from the package manager and routes the
 * tutorial, feedback, update and about rows to listener classes. checkUpdate creates an
 * UpdateChecker with the app context and the caller's handler, attaches UpdateCheckCallback and
 * starts the check. The checker stays in a field so getUpdateDownloader can hand it on later.
 */
package com.evbevan.quicknote.ui.more;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.BaseFragment;

import unnamed.ProductAboutClickListener;
import unnamed.ProductBackClickListener;
import unnamed.ProductFeedbackClickListener;
import unnamed.ProductUpdateClickListener;
import unnamed.TutorialClickListener;
import unnamed.UpdateCheckCallback;
import unnamed.UpdateChecker;

/**
 * Product information: the version, the tutorial, feedback, the update check and the about page.
 */
public class ProductInfoFragment extends SlidingCloseFragment {
	/**
	 * Null until checkUpdate first runs; each call replaces it with a new checker.
	 */
	private UpdateChecker updateChecker;

	public static void showFragment(ProductInfoFragment fragment, BaseFragment page) {
		fragment.replaceFragment(page, R.id.layout_keyboard);
	}

	/**
	 * Asks the server for a newer version; a newer one is offered through UpdateCheckCallback,
	 * none is told with a toast.
	 */
	public static void checkUpdate(ProductInfoFragment fragment, Handler handler) {
		fragment.updateChecker = new UpdateChecker("", fragment.getActivity().getApplicationContext(), handler);
		// The callback must be in place before the check starts, or the result would have no
		// receiver.
		fragment.updateChecker.listener = new UpdateCheckCallback(fragment);
		fragment.updateChecker.checkLatestVersion(UpdateChecker.checkUrl, false);
	}

	public static Activity getHostActivity(ProductInfoFragment fragment) {
		return fragment.getActivity();
	}

	/**
	 * Returns null if checkUpdate has not run yet.
	 */
	public static UpdateChecker getUpdateDownloader(ProductInfoFragment fragment) {
		return fragment.updateChecker;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.more_product_info, container, false);
		// The label reads "V" plus versionName, e.g. "2.1" gives "V2.1". Any exception is printed
		// and the view keeps its layout text.
		try {
			((TextView) rootView.findViewById(R.id.more_product_version)).setText("V" + getActivity()
					.getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		rootView.findViewById(R.id.more_product_tutorial).setOnClickListener(new TutorialClickListener(this));
		rootView.findViewById(R.id.more_product_feedback).setOnClickListener(new ProductFeedbackClickListener(this));
		rootView.findViewById(R.id.more_product_update).setOnClickListener(new ProductUpdateClickListener(this));
		rootView.findViewById(R.id.more_product_about).setOnClickListener(new ProductAboutClickListener(this));
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitleBar();
		setTitleText("产品信息");
		getBackButton().setOnClickListener(new ProductBackClickListener(this));
	}
}
