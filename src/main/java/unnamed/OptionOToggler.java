/*
 * Click listener that flips the owning ShortcutDialog's cbTuya checkbox, so each click on its view
 * toggles that option.
 */
package unnamed;

import android.view.View;

final class OptionOToggler implements View.OnClickListener {
    final ShortcutDialog owner;

    OptionOToggler(ShortcutDialog shortcutDialog) {
        this.owner = shortcutDialog;
    }

    @Override
    public final void onClick(View view) {
        this.owner.cbTuya.setChecked(!this.owner.cbTuya.isChecked());
    }
}
