/*
 * Reports whether the device runs API level 21 (Lollipop) or newer.
 */
package unnamed;

import android.os.Build;

public final class BuildUtils {

	public static boolean isLollipopOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
}
