/*
 * Builds an uppercase #RRGGBB string from channel values; for example, 255, 8, 0 gives #FF0800.
 */
package unnamed;

public final class ColorFormatter {
	public static String toHexColor(int red, int green, int blue) {
		String R, G, B;
		R = Integer.toHexString(red).toUpperCase();
		G = Integer.toHexString(green).toUpperCase();
		B = Integer.toHexString(blue).toUpperCase();

		// Pads single hex digits so that each channel, expected in 0..255, takes two characters.
		R = R.length() == 1 ? ("0" + R) : R;
		G = G.length() == 1 ? ("0" + G) : G;
		B = B.length() == 1 ? ("0" + B) : B;
		String color = "#" + R + G + B;
		return color;
	}
}
