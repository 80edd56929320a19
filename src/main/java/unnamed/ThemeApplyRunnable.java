/*
 * Switches the app to a chosen theme on the thread that applyTheme starts. run first wipes the
 * unpacked theme folder. It then either unpacks the theme package into that folder, loads it and
 * records its id, or for id 0 applies the built-in default. Any exception, including one from
 * unzip or isWithin, also ends on the default. The finally block notifies listeners and posts
 * ApplyDoneRunnable whether or not the switch worked.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Handler;

import com.evbevan.quicknote.ui.theme.BaseThemeFragment;
import com.evbevan.quicknote.ui.theme.ThemeActivity;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.szqd.shanji.core.Theme;

/**
 * 切换主题
 */
final class ThemeApplyRunnable implements Runnable {

	final ThemeActivity activity;
	final Theme theme;
	final File file;
	final SharedPreferences preferences;
	final Handler handler;
	final BaseThemeFragment fragment;
	final ProgressDialog dialog;

	ThemeApplyRunnable(ThemeActivity activity, Theme theme, File file, SharedPreferences preferences, Handler handler, BaseThemeFragment fragment, ProgressDialog dialog) {
		this.activity = activity;
		this.theme = theme;
		this.file = file;
		this.preferences = preferences;
		this.handler = handler;
		this.fragment = fragment;
		this.dialog = dialog;

	}

	@Override
	public final void run() {
		try {
			// 删除原来的主题
			File themeFolder = FileUtils.getThemeDir(activity.getApplicationContext());
			// The old files go first, so a new package never mixes with the previous one and id 0
			// leaves the folder empty.
			ThemeManager.deleteRecursively(themeFolder);
			if (theme.getId().intValue() != 0) {
				// unzip
				File to = FileUtils.getThemeDir(activity.getApplicationContext());
				// unzip rethrows its I/O errors, so a partly extracted package falls back to the
				// default theme.
				unzip(file, to);
				ThemeConfig.loadTheme(activity.getApplicationContext());
				// apply it
				preferences.edit().putInt("theme_id", theme.getId().intValue()).commit();
				new ThemeDao(activity.getApplicationContext()).markDeleted(theme.getId());
				// applyTheme and DeleteThemesTask compare against this index to find the theme in
				// use.
				GlobalState.getInstance().index = theme.getId().intValue();
			} else {
				ThemeConfig.applyDefaultTheme();
				preferences.edit().putInt("theme_id", 0).commit();
				GlobalState.getInstance().index = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ThemeConfig.applyDefaultTheme();
			preferences.edit().putInt("theme_id", 0).commit();
			GlobalState.getInstance().index = 0;
		} finally {
			// Passes -1 on success and failure alike.
			GlobalState.getInstance().getThemeNotifier().notifyThemeChanged(-1);
			handler.post(new ApplyDoneRunnable(this));
		}
	}

	/**
	 * Extracts each zip entry under targetDir, creating directories for directory entries and
	 * skipping any entry whose canonical path leaves targetDir. Every I/O error is rethrown
	 * unchecked, and the streams are closed in finally.
	 */
	final void unzip(File zipFile, File targetDir) {
		int BUFFER = ThemeManager.bufferSize;
		String strEntry; // 保存每个zip的条目名称
		ZipInputStream zis = null;
		BufferedOutputStream dest = null; // 缓冲输出流
		try {
			zis = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry entry;
			byte data[] = new byte[BUFFER];
			// 文件条目

			while ((entry = zis.getNextEntry()) != null) {

				strEntry = entry.getName();

				if (entry.isDirectory()) {
					File entryFile = new File(targetDir, strEntry);
					if (!isWithin(targetDir, entryFile)) {
						continue;
					}
					entryFile.mkdirs();
					continue;
				}

				// No parent folders are made for a file entry, so its folder must come from an
				// earlier directory entry; otherwise opening it fails and the apply falls back to
				// the default.
				File entryFile = new File(targetDir, strEntry);
				if (!isWithin(targetDir, entryFile)) {
					continue;
				}

				// 写入文件
				dest = new BufferedOutputStream(new FileOutputStream(entryFile));
				int count;
				// zis.read returns -1 at the end of the current entry, not of the archive, so each
				// file gets only its own bytes.
				while ((count = zis.read(data)) != -1) {
					dest.write(data, 0, count);
				}
				dest.close();
			}
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (EOFException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			if (dest != null) {
				try {
					dest.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Compares canonical paths, so .. segments and links are resolved first. The separator test
	 * keeps a sibling from passing: with base /d/theme, the path /d/theme2/a fails while
	 * /d/theme/a passes.
	 */
	private static boolean isWithin(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

}
