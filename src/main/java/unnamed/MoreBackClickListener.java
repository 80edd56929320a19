/*
 * Click handler for the more-functions screen that closes that fragment and ignores which view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.MoreFunctionFragment;

public final class MoreBackClickListener implements View.OnClickListener {
    final MoreFunctionFragment fragment;

    public MoreBackClickListener(MoreFunctionFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        this.fragment.close();
    }
}
