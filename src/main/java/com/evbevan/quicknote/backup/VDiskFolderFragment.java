package com.evbevan.quicknote.backup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * The cloud-drive folder page of the backup. Written from its one caller, VDiskFolderClickListener;
 * nothing in the app opens this page or reaches that listener, and the cloud drive is an outside
 * service that is not here.
 */
public class VDiskFolderFragment extends Fragment {

	/** The folder row: leaves the folder page for the page that opened it. */
	public void onFolderClick() {
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
			fm.popBackStack();
		}
	}
}
