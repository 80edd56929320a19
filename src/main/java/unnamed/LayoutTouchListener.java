/*
 * Touch listener that returns true for every event, so each touch on its view is consumed there
 * and handled no further.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evbevan.quicknote.ui.more.SettingLayout;

public final class LayoutTouchListener implements View.OnTouchListener {
    final SettingLayout layout;

    public LayoutTouchListener(SettingLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
