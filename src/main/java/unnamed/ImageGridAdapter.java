/*
 * Binds selector grid cells by loading each ImageItem's file into the cell's image with Universal
 * Image Loader. A check overlay shows only on selected items. createHolder returns an empty
 * holder, initHolder stores the cell view in it, and bindView reads that view back.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.imageselector.ImageGridItem;
import com.evbevan.quicknote.ui.theme.ThemeImageView;

import java.util.List;

public final class ImageGridAdapter extends BaseListAdapter {
    /**
     * Loading, empty-URI and failed images all show one default picture. Power-of-two subsampling
     * and RGB_565, at 2 bytes per pixel instead of 4, keep memory low for thumbnails held in the
     * memory cache.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_image_default)
            .showImageForEmptyUri(R.drawable.ic_image_default)
            .showImageOnFail(R.drawable.ic_image_default)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public ImageGridAdapter(Context context, List<ImageItem> list) {
        super(context, R.layout.select_image_grid_item, list);
    }


    @Override
    protected final void bindView(int position, Object holder0, Object object) {
        ImageGridHolder holder = (ImageGridHolder) holder0;
        ImageItem item = (ImageItem)object;

        ImageGridItem view = holder.view;
        DisplayImageOptions options = this.options;
        ImageLoader.getInstance().displayImage("file://" + item.path, view.image, options);
        // Setting visibility in both branches keeps the overlay correct when a cell view is reused
        // for another item.
        if (item.selected)
            view.selectedLayout.setVisibility(View.VISIBLE);
        else
            view.selectedLayout.setVisibility(View.GONE);
        ThemeImageView imageView = (ThemeImageView)view.selectedLayout.findViewById(R.id.img_selected);

        imageView.setStateDrawables(DrawableLoader.loadDrawable(view.getContext(), R.drawable.ic_image_selected, "ic_image_selected.png"), null);
    }


    @Override
    protected final void initHolder(View rawView, Object holder) {
        ImageGridHolder imageGridHolder = (ImageGridHolder) holder;
        imageGridHolder.view = (ImageGridItem) rawView;
    }


    @Override
    protected final Object createHolder() {
        ImageGridHolder imageGridHolder = new ImageGridHolder();
        return imageGridHolder;
    }
}
