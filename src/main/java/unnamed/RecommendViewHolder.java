/*
 * Caches the icon, name and content views of one recommended app row; the adapter's initHolder
 * fills them and bindView reads them.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.evbevan.quicknote.ui.more.RecommendAppsFragment;

public final class RecommendViewHolder {
    ImageView icon;
    TextView name;
    final RecommendAppsFragment fragment;
    TextView content;

    RecommendViewHolder(RecommendAppsFragment fragment) {
        this.fragment = fragment;
    }
}
