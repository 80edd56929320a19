/*
 * Turns download messages into theme state on the handler's thread. TOTAL records the size.
 * PROGRESS updates progress and, once it reaches the size, marks the theme downloaded, stores it
 * and refreshes the list. Any other code shows a toast and resets the theme to not downloaded.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.eclipse.szqd.shanji.core.Theme;

/**
 * 主题下载
 */

public final class DownloadHandler extends Handler {
	public static final int ERROR = 37;
	public static final int NO_SD_CARD = 33;
	public static final int PROGRESS = 12;
	public static final int TOTAL = 11;

	ThemeManager manager;
	Context context;
	Theme theme;
	/**
	 * Last TOTAL value, which is put back on the theme if the download fails.
	 */
	int totalSize;

	public DownloadHandler(ThemeManager manager, Context context, Theme theme) {
		this.manager = manager;
		this.context = context;
		this.theme = theme;

	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		switch (msg.what) {
		case TOTAL: {
			int downTotal = (Integer) msg.obj;
			totalSize = downTotal;
			theme.setSize(downTotal);
			break;
		}
		case PROGRESS: {
			int downTotal = (Integer) msg.obj;
			theme.setProgress(downTotal);
			// This completion check only runs for downloads with a known length, because
			// downloadFile sends PROGRESS only when the content length was positive.
			if (downTotal == theme.getSize()) {
				theme.setDownloading(false);
				theme.setState(1);
				new ThemeDao(context).insertTheme(theme);
			}
			manager.adapter.notifyDataSetChanged();
			break;
		}
		default: {// error
			if (msg.what == NO_SD_CARD) {
				Toast.makeText(context, "无sdcard卡", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
			}
			theme.setSize(totalSize);
			theme.setDownloading(false);
			theme.setState(0);
			break;
		}
		} // end switch

	}

}
