package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage paths of the app. Every folder lies under one root: the app's directory on external
 * storage when it is mounted, otherwise its internal files directory. Folders are created on
 * demand. Sub-folders in use: "radios", "images", "mms", "Download" and the unpacked theme.
 */
public final class FileUtils {

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static File getRoot(Context context) {
		File root = isSdCardAvailable() ? context.getExternalFilesDir(null) : null;
		return root != null ? root : context.getFilesDir();
	}

	private static File getFolder(Context context, String sub) {
		File dir = new File(getRoot(context), sub);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** Absolute path of the sub-folder, without a trailing separator. */
	public static String getDirectory(Context context, String sub) {
		return getFolder(context, sub).getAbsolutePath();
	}

	/** Same as getDirectory, with a trailing separator so a file name can be appended. */
	public static String getDirPath(Context context, String sub) {
		return getDirectory(context, sub) + File.separator;
	}

	/** For callers without a context: uses the context AppComponents holds. */
	public static String getStoragePath(String sub) {
		return getDirectory(AppComponents.getInstanceOrApp().context, sub);
	}

	/** Where a theme package is unpacked; skin images are read from its "drawable" folder. */
	public static File getThemeDir(Context context) {
		return getFolder(context, "theme");
	}

	public static File getDownloadDir(Context context) {
		return getFolder(context, "Download");
	}
}
