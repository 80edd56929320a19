package unnamed;

/**
 * Callback that HomeActivity.addCallback keeps by weak reference.
 */
public interface HomeListener {
}
