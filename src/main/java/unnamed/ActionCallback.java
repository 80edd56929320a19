package unnamed;

/**
 * Told when a row's front view is tapped.
 */
public interface ActionCallback {
    void onAction();
}
