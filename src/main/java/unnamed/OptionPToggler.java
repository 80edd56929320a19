/*
 * Click listener that flips the owning ShortcutDialog's cbPaste checkbox, so each click on its
 * view toggles that option.
 */
package unnamed;

import android.view.View;

final class OptionPToggler implements View.OnClickListener {
    final ShortcutDialog owner;

    OptionPToggler(ShortcutDialog shortcutDialog) {
        this.owner = shortcutDialog;
    }

    @Override
    public final void onClick(View view) {
        this.owner.cbPaste.setChecked(!this.owner.cbPaste.isChecked());
    }
}
