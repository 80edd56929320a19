/*
 * Per-row holder that keeps the MmsItemView the adapter binds into.
 */
package unnamed;

final class MmsItemHolder {
    
    MmsItemHolder() {
    }

    MmsItemView view;
}
