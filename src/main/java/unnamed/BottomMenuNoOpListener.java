/*
 * Click listener tied to a BottomMenu whose onClick is empty, so taps on its view are accepted but
 * have no effect.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.note.BottomMenu;

public final class BottomMenuNoOpListener implements View.OnClickListener {
    final BottomMenu menu;

    public BottomMenuNoOpListener(BottomMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
    }
}
