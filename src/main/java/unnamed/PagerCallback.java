package unnamed;

/**
 * Listener of a ScrollLayout: told the page that came to rest, and when the user swipes on past
 * the last page.
 */
public interface PagerCallback {
	void onPageSelected(int page);

	void onFinish();
}
