/*
 * Adapter for the recommended apps list, built on a base list adapter with one holder per row.
 * createHolder makes a recommend view holder, and initHolder fills its icon, name and content
 * views from the row layout. bindView then writes an app's icon, title and content into those
 * views. Icons load asynchronously through the shared image loader instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.more.RecommendAppsFragment;

import java.util.List;

import org.eclipse.szqd.shanji.core.RecommendApp;

public final class RecommendAppsAdapter extends BaseListAdapter {
    final RecommendAppsFragment fragment;
    /**
     * One placeholder drawable covers loading, an empty URI and failure. Icons are cached in
     * memory and on disc, and RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so a 96
     * by 96 icon takes 18,432 bytes rather than 36,864.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_image_default).showImageForEmptyUri(R.drawable.ic_image_default).showImageOnFail(R.drawable.ic_image_default).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    @Override
    protected final void bindView(int position, Object holder, Object rowData) {
        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        RecommendApp recommendApp = (RecommendApp) rowData;
        ImageLoader.getInstance().displayImage(recommendApp.getIcon(), viewHolder.icon, this.displayOptions);
        viewHolder.name.setText(recommendApp.getTitle());
        viewHolder.content.setText(recommendApp.getContent());
    }

    @Override
    protected final void initHolder(View view, Object holder) {
        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        viewHolder.icon = (ImageView) view.findViewById(R.id.img_app);
        viewHolder.name = (TextView) view.findViewById(R.id.txt_name);
        viewHolder.content = (TextView) view.findViewById(R.id.txt_content);
    }

    @Override
    protected final Object createHolder() {
        return new RecommendViewHolder(this.fragment);
    }

    public RecommendAppsAdapter(RecommendAppsFragment fragment, Context context, List<?> dataList) {
        super(context, R.layout.more_recommed_apps_item, dataList);
        this.fragment = fragment;
    }
}
