/*
 * Click listener that inverts the owning ShortcutDialog's cbRecord checkbox, so each click on its
 * view toggles that option.
 */
package unnamed;

import android.view.View;

final class OptionMToggler implements View.OnClickListener {
    final ShortcutDialog owner;

    OptionMToggler(ShortcutDialog shortcutDialog) {
        this.owner = shortcutDialog;
    }

    @Override
    public final void onClick(View view) {
        this.owner.cbRecord.setChecked(!this.owner.cbRecord.isChecked());
    }
}
