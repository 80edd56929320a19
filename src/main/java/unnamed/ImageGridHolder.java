/*
 * Holder that keeps a grid cell's ImageGridItem view for ImageGridAdapter.
 */
package unnamed;

import com.evbevan.quicknote.ui.imageselector.ImageGridItem;

public final class ImageGridHolder {
    ImageGridItem view;
}
