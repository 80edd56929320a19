/*
 * Version update screen hosted in SettingActivity. Tapping the hint text starts an UpdateChecker
 * against its check URL unless a check or download is already running. A later onActivityResult
 * decides whether to start the download. The cast in onAttach requires the host to be
 * SettingActivity, and the static accessors let the callback built here reach the hint text and
 * the activity.
 */
package com.evbevan.quicknote.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.szqd.quicknote.R;
import com.umeng.analytics.MobclickAgent;

import unnamed.VersionUpdateNoOpListener;
import unnamed.VersionUpdateCallback;
import unnamed.FileUtils;
import unnamed.UpdateChecker;

public class VersionUpdateFragment extends SlidingCloseFragment implements
		View.OnTouchListener {// 版本更新
	
	private TextView hintText; // 显示提示信息
	private UpdateChecker updateChecker; // 更新工具类
	private SettingActivity settingActivity;

	public static TextView getHintText(VersionUpdateFragment fragment) {
		return fragment.hintText;
	}

	public static SettingActivity getSettingActivity(VersionUpdateFragment fragment) {
		return fragment.settingActivity;
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		settingActivity = (SettingActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// Runs before the container check, so the title is set even when no view is inflated.
		settingActivity.setTitle(R.string.more_version_update);
		if (container != null) {
			view = inflater.inflate(R.layout.version_updata_fragment_layout,
					container, false);
			hintText = (TextView) view.findViewById(R.id.update_hint_text);
			hintText.setOnTouchListener(this);
			view.setOnClickListener(new VersionUpdateNoOpListener(this));
		}
		return view;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Acts only when the finger lifts, and returns true for every event so the text consumes
		// the whole gesture.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// These checks are static, so a check or download started by any UpdateChecker blocks
			// a new one here.
			if (!UpdateChecker.isChecking()
					&& !UpdateChecker.isDownloading()) { // 未在检测是否有更新或者正在下载最新版本
				Toast.makeText(getActivity().getApplicationContext(),
						"正在检查更新...", Toast.LENGTH_SHORT).show();
				// A new Handler binds to the looper of the thread handling the touch, which is the
				// UI thread.
				Handler handler = new Handler();
				updateChecker = new UpdateChecker("", getActivity()
						.getApplicationContext(), handler);
				updateChecker.listener = new VersionUpdateCallback(this);
				updateChecker.checkLatestVersion(UpdateChecker.checkUrl, false);
			} else {
				Toast.makeText(getActivity().getApplicationContext(),
						"正在检查更新或下载更新中...", Toast.LENGTH_SHORT).show();

				Log.i("onTouch()", "正在检查更新或者下载更新中...");
			}
		}
		return true;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 1 starts the download into the "Download" directory, but only while
		// external storage is mounted; any other code resets the hint. It uses the checker created
		// by the most recent tap.
		if (resultCode == 1) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				updateChecker
						.startDownload(FileUtils.getDirPath(getActivity(), "Download"));
				hintText.setText("正在下载更新...");
			} else {
				Toast.makeText(getActivity(), "请插入SD卡", Toast.LENGTH_SHORT).show();
			}
		} else {
			hintText.setText("点击检查更新");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VersionUpdateFragment"); // 统计页面
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VersionUpdateFragment");
	}

}
