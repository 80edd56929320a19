/*
 * Click handler that closes the recommended apps fragment and makes no use of the clicked view.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.RecommendAppsFragment;

public final class RecommendBackClickListener implements View.OnClickListener {
    final RecommendAppsFragment fragment;

    public RecommendBackClickListener(RecommendAppsFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        this.fragment.close();
    }
}
