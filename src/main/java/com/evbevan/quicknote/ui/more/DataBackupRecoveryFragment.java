/*
 * newInstance stores a copy of the category list and the mode as arguments, and onCreateView reads
 * them back. onCreateView then builds the list adapter over the categories and the callback that
 * reports a backup's result. The item-click and confirm listeners take this fragment and reach the
 * adapter and callback through the static getters. The callback picks one of three toasts from the
 * path it receives and from the mode.
 */
package com.evbevan.quicknote.ui.more;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.core.sync.SyncTaskService;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.szqd.shanji.core.Category;

import unnamed.BackupConfirmClickListener;
import unnamed.BackupRecoveryAdapter;
import unnamed.BackupRefreshClickListener;
import unnamed.ItemClickListener;
import unnamed.StringResultCallback;

/**
 * Backup of chosen categories. Mode 1 (local) leaves the archive in the backup folder; mode 0
 * (cloud, signed in) also sends the account's notes to the server by a sync.
 */
public class DataBackupRecoveryFragment extends SlidingCloseFragment {
	private List<Category> categories;
	private int mode;
	private BackupRecoveryAdapter adapter;
	private StringResultCallback backupCallback;

	@SuppressWarnings("unchecked")
	public static DataBackupRecoveryFragment newInstance(List<Category> categories, int mode) {
		DataBackupRecoveryFragment fragment = new DataBackupRecoveryFragment();
		Bundle args = new Bundle();
		// The list is copied into an ArrayList so that a Serializable value goes into the Bundle.
		// Later changes to the caller's list do not reach the fragment.
		args.putSerializable("categories", new ArrayList<Category>(categories));
		args.putInt("mode", mode);
		fragment.setArguments(args);
		return fragment;
	}

	public static BackupRecoveryAdapter getAdapter(DataBackupRecoveryFragment fragment) {
		return fragment.adapter;
	}

	public static StringResultCallback getBackupCallback(DataBackupRecoveryFragment fragment) {
		return fragment.backupCallback;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		categories = (List<Category>) getArguments().getSerializable("categories");
		mode = getArguments().getInt("mode");
		// The application context is captured instead of the activity, so a toast can still be
		// shown if the callback runs after the page has closed.
		final Context context = getActivity().getApplicationContext();
		backupCallback = new StringResultCallback() {
			@Override
			public void onResult(String path) {
				// A null path means the backup failed. With a path, mode 0 starts the sync
				// service, and every other mode shows the path the archive was written to.
				if (path == null) {
					Toast.makeText(context, "备份失败", Toast.LENGTH_LONG).show();
				} else if (mode == 0) {
					SyncTaskService.start(context);
					Toast.makeText(context, "正在备份到云端", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "已备份到" + path, Toast.LENGTH_LONG).show();
				}
			}
		};
		View rootView = inflater.inflate(R.layout.more_data_backup_recovery, container, false);
		adapter = new BackupRecoveryAdapter(getActivity(), categories);
		ListView listView = (ListView) rootView.findViewById(R.id.backup_recovery_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		rootView.findViewById(R.id.backup_recovery_confirm).setOnClickListener(new BackupConfirmClickListener(this));
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitleBar();
		setTitleText(mode == 1 ? "本地备份" : "云端备份");
		getBackButton().setOnClickListener(new BackupRefreshClickListener(this));
	}
}
