package unnamed;

import java.util.HashMap;

/**
 * Values kept for the process by GlobalState.getPreferenceStore(), keyed by int.
 */
public final class DataStore {

	private final HashMap<Integer, Long> values = new HashMap<Integer, Long>();

	public final void putLong(int key, long value) {
		values.put(key, value);
	}
}
