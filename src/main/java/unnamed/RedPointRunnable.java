/*
 * Shows or hides the fragment's buddy red dot according to the visibility_4 value stored in the
 * more_red_point preferences.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.evbevan.quicknote.ui.more.SettingFragment;

public final class RedPointRunnable implements Runnable {
    final SettingFragment fragment;

    public RedPointRunnable(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The default is 1, so the dot is visible until a 0 is stored; only a stored 0 hides it,
        // using GONE so it takes no space.
        if (AppComponents.getInstanceOrApp().context.getApplicationContext().getSharedPreferences("more_red_point", Context.MODE_PRIVATE).getInt("visibility_4", 1) == 0) {
            SettingFragment.getBuddyRedPoint(fragment).setVisibility(View.GONE);
        } else {
            SettingFragment.getBuddyRedPoint(fragment).setVisibility(View.VISIBLE);
        }
    }
}
