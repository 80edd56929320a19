/*
 * Runs a download on a background thread and then returns to the main thread through a Handler.
 * From there it either shows a failure toast or starts the package installer on the saved file.
 * UpdateChecker.resetDownloading runs on every path, including a null intent, before the service
 * stops for that startId.
 */
package com.evbevan.utils.version;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.UpdateChecker;

/**
 * Downloads the new version (extra "NewVersionUrl") into the folder of extra "apk_path", then
 * hands the file to the package installer. UpdateChecker's download flag is cleared either way.
 */
public class DownLoadService extends Service {
	/**
	 * Bound to the main looper so that the toast, startActivity and stopSelf run on the UI thread,
	 * not on the download thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A null intent has no URL to fetch, so the download flag is reset and the service stops
		// right away.
		if (intent == null) {
			UpdateChecker.resetDownloading();
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final String url = intent.getStringExtra("NewVersionUrl");
		final String dir = intent.getStringExtra("apk_path");
		// The network work runs off the main thread, because onStartCommand runs on the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File apk = download(url, dir);
				handler.post(new Runnable() {
					@Override
					public void run() {
						UpdateChecker.resetDownloading();
						if (apk == null) {
							Toast.makeText(getApplicationContext(), "下载更新失败", Toast.LENGTH_SHORT).show();
						} else {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							// Required because a Service has no activity task to start the
							// installer in.
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(install);
						}
						// Stopping with this startId leaves the service running if a newer start
						// request came in meanwhile.
						stopSelf(startId);
					}
				});
			}
		}).start();
		return START_NOT_STICKY;
	}

	/**
	 * Returns the downloaded file, or null when the download fails.
	 */
	static File download(String url, String dir) {
		HttpURLConnection connection = null;
		try {
			File folder = new File(dir);
			folder.mkdirs();
			// Names the file after the last URL path segment and falls back to update.apk when the
			// URL has no path. A null dir or url throws inside the try, so the method returns
			// null.
			String name = Uri.parse(url).getLastPathSegment();
			File apk = new File(folder, name == null ? "update.apk" : name);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			InputStream in = connection.getInputStream();
			try {
				OutputStream out = new FileOutputStream(apk);
				try {
					// Copies in 4 KB chunks and writes only the bytes read each time, so the last
					// partial chunk is saved exactly.
					byte[] buffer = new byte[4096];
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return apk;
		} catch (Exception e) {
			Log.i("DownLoadService", e.toString());
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
