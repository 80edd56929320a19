/*
 * Zero-pads to at least two digits: 7 gives 07, and 123 stays 123.
 */
package unnamed;

import java.text.DecimalFormat;

public final class TwoDigitFormatter {
	public static String format2(int value) {
		return new DecimalFormat("00").format(value);
	}
}
