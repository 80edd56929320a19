/*
 * Click listener tied to the recommended apps fragment whose onClick is empty, so clicks on its
 * view do nothing.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.RecommendAppsFragment;

public final class RecommendNoOpClickListener implements View.OnClickListener {
    final RecommendAppsFragment fragment;

    public RecommendNoOpClickListener(RecommendAppsFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
    }
}
