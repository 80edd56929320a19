package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The digit font of the recorder's timer and the calendar, read from assets once and shared.
 */
public final class FontHolder {

	public static Typeface typeface;

	public static Typeface getTypeface(Context context) {
		if (null == typeface) {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Akzidenz-GroteskBQLightConde.ttf");
		}
		return typeface;
	}
}
