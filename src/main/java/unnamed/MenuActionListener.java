package unnamed;

/**
 * Gets the position of the item picked in SlideUpDialog's menu.
 */
public interface MenuActionListener {
    void onMenuItem(int position);
}
