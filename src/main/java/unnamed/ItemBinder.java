package unnamed;

/**
 * Marks the buddy list adapters, which bind their own item views.
 */
public interface ItemBinder {
}
