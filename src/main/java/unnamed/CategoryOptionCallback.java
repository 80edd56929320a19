package unnamed;

/**
 * Receives select and edit actions for a category id; CategoryOptionHandler implements it.
 */
public interface CategoryOptionCallback {
    
    void select(Long paramLong);
    
    void edit(Long paramLong);
}
