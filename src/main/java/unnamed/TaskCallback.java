package unnamed;

/**
 * Told by NoteSenderClient once its service is connected.
 */
public interface TaskCallback {
	void onConnected();
}
