/*
 * Holds the theme download, apply and delete operations. downloadFile streams a URL into a file
 * and reports to a handler using the DownloadHandler codes. applyTheme checks the theme, shows a
 * blocking dialog and runs ThemeApplyRunnable on a new thread. resetTheme and deleteTheme restore
 * the default and remove files, with GlobalState index recording the theme in use.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.evbevan.quicknote.ui.theme.BaseThemeFragment;
import com.evbevan.quicknote.ui.theme.ThemeActivity;
import com.evbevan.quicknote.ui.theme.ThemeOnlineFragment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Future;

import org.eclipse.szqd.shanji.core.Theme;

public final class ThemeManager {

	
	public ThemeManager(ThemeActivity activity, ThemeOnlineFragment fragment, BaseAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
		this.fragment = fragment;
	}

	/**
	 * A downloaded package is stored in the download folder under its theme id as the file name.
	 */
	public static File getThemeFile(Context context, Long themeId) {
		return new File(FileUtils.getDownloadDir(context), String.valueOf(themeId));
	}

	/**
	 * 102400 bytes, used as the read buffer for both downloads and unzipping.
	 */
	static int bufferSize = 100 * 1024;

	/**
	 * Returns 0 on full success and 1 otherwise. Failing to open the target file is reported as
	 * NO_SD_CARD, and any later failure as ERROR. Progress is sent only when the server gave a
	 * positive content length.
	 */
	static int downloadFile(Handler handler, String path, File file) {

		BufferedOutputStream out;
		try {

			out = new BufferedOutputStream(new FileOutputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			sendMessage(handler, DownloadHandler.NO_SD_CARD, null);
			return 1;
		}

		byte[] buffer = new byte[bufferSize];
		HttpURLConnection urlCon = null;
		int downloadTotalSize = 0;
		BufferedInputStream in = null;
		try {

			urlCon = (HttpURLConnection) new URL(path).openConnection();
			// 2000 ms for connecting and for each read, so a stalled server ends in ERROR.
			urlCon.setConnectTimeout(2000);
			urlCon.setReadTimeout(2000);
			int totalSize = urlCon.getContentLength();

			if (totalSize > 0) {

				sendMessage(handler, DownloadHandler.TOTAL, totalSize);
			}

			in = new BufferedInputStream(urlCon.getInputStream());

			while (true) {

				int size = in.read(buffer, 0, buffer.length);
				if (size == -1) {
					break;
				}
				// Checked after each read; Thread.interrupted also clears the flag. This return
				// sends no message to the handler.
				if (Thread.interrupted()) {
					return 1;
				}
				out.write(buffer, 0, size);
				// update
				if (totalSize > 0) {
					downloadTotalSize = downloadTotalSize + size;
					// Running total: reads of 102400 and then 50000 bytes send 102400 and then
					// 152400.
					sendMessage(handler, DownloadHandler.PROGRESS, downloadTotalSize);
				}

			}
			return 0;

		} catch (Exception e) {
			e.printStackTrace();
			sendMessage(handler, DownloadHandler.ERROR, null);
			return 1;
		} finally {
			if (urlCon != null) {
				urlCon.disconnect();
			}
			try {
				out.close();
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void sendMessage(Handler handler, int wat, Object obj) {

		Message msg = handler.obtainMessage(wat, obj);
		msg.sendToTarget();
	}

	public ThemeActivity activity;
	public BaseAdapter adapter;
	private int lastThemeId = -1;
	public ThemeOnlineFragment fragment;
	public HashMap<Long, Future> downloadTasks = new HashMap<Long, Future>();

	/**
	 * Reaches the same end state as the default branch of ThemeApplyRunnable, but runs on the
	 * calling thread, shows no dialog and leaves the unpacked folder alone.
	 */
	public static void resetTheme(ThemeActivity activity) {
		SharedPreferences preferences = activity.getApplicationContext().getSharedPreferences("themes", Context.MODE_PRIVATE);
		ThemeConfig.applyDefaultTheme();
		preferences.edit().putInt("theme_id", 0).commit();
		GlobalState.getInstance().index = 0;
		GlobalState.getInstance().getThemeNotifier().notifyThemeChanged(-1);
	}

	/**
	 * When current is true, the unpacked theme folder is wiped as well; in both cases the stored
	 * package for tid is removed if present.
	 */
	public static void deleteTheme(ThemeActivity activity, Long tid, boolean current) {

		if (current) {
			File themeFolder = FileUtils.getThemeDir(activity.getApplicationContext());
			deleteRecursively(themeFolder);
		}

		File file = getThemeFile(activity, tid);
		if (file.exists()) {
			file.delete();
		}

	}

	public static void applyTheme(ThemeActivity activity, BaseThemeFragment fragment, Theme theme) {
		// Choosing the theme already in use only shows a toast.
		if (theme.getId().intValue() == GlobalState.getInstance().index) {
			Toast.makeText(activity.getApplicationContext(), "使用中...", Toast.LENGTH_LONG).show();
			return;
		}
		File file = getThemeFile(activity.getApplicationContext(), theme.getId());
		// Id 0 is the built-in default and needs no package file.
		if (!file.exists() && theme.getId().intValue() != 0) {
			Toast.makeText(activity.getApplicationContext(), "皮肤包已删除，请重新下载", Toast.LENGTH_LONG).show();
			return;
		}
		// Created on the calling thread, so ApplyDoneRunnable later dismisses the dialog there.
		final Handler handler = new Handler();
		// 提示
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setTitle(null);
		dialog.setCanceledOnTouchOutside(false);
		// The user cannot dismiss the dialog; only ApplyDoneRunnable closes it.
		dialog.setCancelable(false);
		dialog.setMessage("皮肤切换中...");
		dialog.show();

		SharedPreferences preferences = activity.getApplicationContext().getSharedPreferences("themes", Context.MODE_PRIVATE);
		new Thread(new ThemeApplyRunnable(activity, theme, file, preferences, handler, fragment, dialog)).start();
	}

	/**
	 * Deletes depth first, with children before the folder itself, and ignores a missing path. For
	 * a plain file the second delete finds nothing left.
	 */
	static final void deleteRecursively(File dir) {
		if (dir.exists()) {
			if (dir.isFile()) {
				dir.delete();

			} else {
				if (dir.isDirectory()) {
					File[] dirs = dir.listFiles();
					for (int i = 0; i < dirs.length; i++) {
						deleteRecursively(dirs[i]);
					}
				}
			}
			dir.delete();
		}
	}

}
