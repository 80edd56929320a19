package unnamed;

/**
 * Receives a dragged row's move from one adapter position to another.
 */
public interface ItemMoveHandler {

    void onItemMove(int fromPosition, int toPosition);
}
