package unnamed;

/**
 * Listener slot of MoveButton; its callers only test it for null.
 */
public interface MoveButtonListener {
}
