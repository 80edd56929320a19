package unnamed;

/**
 * Gets the text entered in BuddyAddDialog when its positive button is pressed.
 */
public interface InputCallback {
    void onInputConfirmed(String text);
}
