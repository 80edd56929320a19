/*
 * Downloads one theme package into its file through ThemeManager.downloadFile, which reports size,
 * progress and errors to the handler; call returns null in every case.
 */
package unnamed;

import android.os.Handler;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * 主题下载
 */
public final class ThemeDownloadTask implements Callable {

	final File file;
	final Handler handler;
	final ThemeManager manager;
	final String url;

	public ThemeDownloadTask(ThemeManager manager, Handler handler, String url, File file) {
		this.manager = manager;
		this.handler = handler;
		this.url = url;
		this.file = file;
	}

	@Override
	public final Object call() {
		int status = ThemeManager.downloadFile(handler, url, file);
		// Any nonzero status, including interruption, removes the partial file right away.
		if (status != 0) {
			file.delete();
		}
		return null;
	}
}
