/*
 * Click listener held by a VersionUpdateFragment whose onClick is empty, so clicks on its view
 * have no effect.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.VersionUpdateFragment;

public final class VersionUpdateNoOpListener implements View.OnClickListener {
    final VersionUpdateFragment fragment;

    public VersionUpdateNoOpListener(VersionUpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
    }
}
