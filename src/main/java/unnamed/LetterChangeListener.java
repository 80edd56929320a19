package unnamed;

/**
 * Told the index letter ("#" or "A".."Z") under the finger on a SlideBar.
 */
public interface LetterChangeListener {
    void onLetterChanged(String letter);
}
