/*
 * Touch listener that returns true for every event, so each touch on its view is consumed there
 * and handled no further.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evbevan.quicknote.ui.more.SettingFragment;

public final class FragmentTouchListener implements View.OnTouchListener {
    final SettingFragment fragment;

    public FragmentTouchListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
