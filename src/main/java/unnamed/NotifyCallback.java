package unnamed;

/**
 * Told by a row's view, so the holder can report the row and the other rows close their swipe.
 */
public interface NotifyCallback {
    void onNotify();
}
