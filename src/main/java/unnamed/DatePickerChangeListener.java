package unnamed;

/**
 * Told when a wheel of the date picker comes to rest, so the shown date text can be rebuilt.
 */
public interface DatePickerChangeListener {
	void updateTimeText();
}
