/*
 * Base class for list adapters whose rows show images. It adds one shared set of Universal Image
 * Loader display options on top of BaseListAdapter for subclasses to use when loading images.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.szqd.quicknote.R;

import java.util.List;

public abstract class AbstractImageListAdapter<T, H> extends BaseListAdapter<T, H> {

    /**
     * One placeholder drawable covers loading, an empty URI and failure. Images are cached in
     * memory and on disc, and RGB_565 bitmaps take two bytes per pixel.
     */
    protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_theme_default)
            .showImageForEmptyUri(R.drawable.ic_theme_default)
            .showImageOnFail(R.drawable.ic_theme_default)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public AbstractImageListAdapter(Context context, int layoutId, List<T> listData) {
        super(context, layoutId, listData);
    }
}
