/*
 * Click handler that passes a click to the back handling of the activity that hosts the held
 * BuddyFragment.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.buddy.BuddyFragment;

public final class BuddyBackClickListener implements View.OnClickListener {
    final BuddyFragment fragment;

    public BuddyBackClickListener(BuddyFragment buddy) {
        fragment = buddy;
    }

    @Override
    public final void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
