package unnamed;

/**
 * Told the soft keyboard's height and the height available, so the content can scroll clear of
 * the keyboard.
 */
public interface SoftInputHeightListener {
    void scrollTo(int keyboardHeight, int height);
}
