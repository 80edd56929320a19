package unnamed;

/**
 * Called once when a step of a welcome animation is done.
 */
public interface ThemeCallback {
	public void onComplete();
}
