/*
 * Receives the two actions a category row offers, each keyed by category id.
 */
package unnamed;

public interface CategoryOptionCallback {
    
    void select(Long categoryId);
    
    void edit(Long categoryId);
}
