/*
 * Supplies the consecutive integers minValue..maxValue, both inclusive, as wheel items; the
 * no-argument form covers 0..9.
 */
package unnamed;

public final class NumberWheelAdapter implements WheelAdapter {
	private int maxValue;
	private int minValue;
	private String format;

	public NumberWheelAdapter() {
		this(0, 9);
	}

	public NumberWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	private NumberWheelAdapter(int minValue, int maxValue,
			String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = null;
	}

	@Override
	public String getItem(int index) {
		String item;
		// Out-of-range indexes yield null instead of throwing.
		if ((index < 0) || (index >= getItemsCount())) {
			item = null;
		} else {
			int value = minValue + index;
			if (format != null) {
				item = String.format(format, value);
			} else {
				item = Integer.toString(value);
			}
		}
		return item;
	}

	@Override
	public int getItemsCount() {
		// The count is inclusive: 1970..2223 gives 254 items and 1..12 gives 12.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int length = Integer.toString(max).length();
		// Adds one for the minus sign; for example, −5..12 gives 2 + 1 = 3.
		if (minValue < 0) {
			length++;
		}

		return length;
	}
}
