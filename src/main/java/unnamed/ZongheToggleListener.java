/*
 * Makes a tap anywhere on ShortcutDialog's Zonghe row flip cbZonghe, so the whole row acts as that
 * checkbox.
 */
package unnamed;

import android.view.View;

final class ZongheToggleListener implements View.OnClickListener {
        final ShortcutDialog dialog;

        ZongheToggleListener(ShortcutDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View v) {
            dialog.cbZonghe.setChecked(!dialog.cbZonghe.isChecked());
        }
    }
