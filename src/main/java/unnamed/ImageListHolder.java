/*
 * Holder that keeps an album row's ImageListItem view for ImageListAdapter.
 */
package unnamed;

import com.evbevan.quicknote.ui.imageselector.ImageListItem;

public final class ImageListHolder {
    ImageListItem view;
}
