package unnamed;

/**
 * Receives the list position of a swiped row and an animation type code.
 */
public interface SwipeActionListener {
    void onSwipe(int position, int animationType);
}
