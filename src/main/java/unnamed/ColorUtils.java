/*
 * Swaps each "#" for "0x" and back; empty or null input throws, toAndroidColor returns an empty
 * string when no "#" is present, and toHtmlColor returns input without "0x" unchanged.
 */
package unnamed;

import android.text.TextUtils;

public final class ColorUtils {

	public static String toAndroidColor(String colorStr) {
		if (TextUtils.isEmpty(colorStr))
			throw new NullPointerException("colorStr may not be null");
		if (colorStr.contains("#"))
			return colorStr.replace("#", "0x");
		else
			return "";
	}

	public static String toHtmlColor(String colorStr) {
		if (TextUtils.isEmpty(colorStr))
			throw new NullPointerException("colorStr may not be null");
		if (colorStr.contains("0x"))
			return colorStr.replace("0x", "#");
		else
			return colorStr;
	}

}
