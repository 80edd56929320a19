/*
 * Binds rows of the album list. Each row loads its cover image from the entry's path and shows the
 * bucket name with its image count in parentheses. createHolder returns an empty holder,
 * initHolder stores the row view in it, and bindView reads it back.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.imageselector.ImageListItem;

import java.util.List;

public final class ImageListAdapter extends BaseListAdapter {
        /**
         * One default picture covers loading, missing and failed images, and RGB_565 halves bitmap
         * memory compared with ARGB_8888. Unlike the grid adapter, no scale type is set.
         */
        protected DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_image_default)
                .showImageForEmptyUri(R.drawable.ic_image_default)
                .showImageOnFail(R.drawable.ic_image_default)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


    public ImageListAdapter(Context context, List<ImageItem> list) {
        super(context, R.layout.select_image_list_item, list);
    }

    @Override
    protected final void bindView(int position, Object holder0, Object object) {
        ImageListHolder holder = (ImageListHolder) holder0;
        ImageItem item = (ImageItem)object;

        ImageListItem view = holder.view;
        DisplayImageOptions options = this.options;
        ImageLoader.getInstance().displayImage("file://" + item.path, view.image, options);
        view.nameText.setText(item.bucket);
        // For an album of 12 images the size text reads (12).
        view.sizeText.setText("(" + item.count + ")");
    }

    @Override
    protected final void initHolder(View rawView, Object holder) {
        ImageListHolder imageListHolder = (ImageListHolder) holder;
        imageListHolder.view = (ImageListItem)rawView;
    }

    @Override
    protected final Object createHolder() {
        ImageListHolder imageListHolder = new ImageListHolder();
        return imageListHolder;
    }
}
