package unnamed;

/**
 * Told by UpdateChecker when the server offers a newer version: its version name and its note.
 */
public interface UpdateListener {
	void onCompleteCheck(String version, String note);
}
