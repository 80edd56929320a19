/*
 * Data source for a wheel: the item count, the item text by index, and the maximum text length.
 */
package unnamed;

    public interface WheelAdapter {
        public int getItemsCount();
        
        public String getItem(int index);
        
        public int getMaximumLength();
    }
