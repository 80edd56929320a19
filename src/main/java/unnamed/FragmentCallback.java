package unnamed;

/**
 * Marks the fragment that hosts a category list; CategoryRecyclerAdapter keeps it.
 */
public interface FragmentCallback {
}
