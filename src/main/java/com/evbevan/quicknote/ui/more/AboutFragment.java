/*
 * Builds the about page when its view is created. The text view gets the application label, then a
 * new line with "V" followed by the package's version name. The title bar is set up only in
 * onViewCreated, after the view exists.
 */
package com.evbevan.quicknote.ui.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.szqd.quicknote.R;

import unnamed.AboutClickListener;

/**
 * About page: the app's name and version.
 */
public class AboutFragment extends SlidingCloseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.more_about, container, false);
		// This stays empty if the package lookup throws, so the text then ends in a bare "V".
		String version = "";
		try {
			version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) rootView.findViewById(R.id.more_about_text)).setText(getActivity().getApplicationInfo()
				.loadLabel(getActivity().getPackageManager()) + "\nV" + version);
		rootView.setOnClickListener(new AboutClickListener(this));
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitleBar();
		setTitleText("关于");
	}
}
