/*
 * Click listener that flips the owning ShortcutDialog's cbTakePic checkbox, so a click on its view
 * toggles that option.
 */
package unnamed;

import android.view.View;

final class OptionKToggler implements View.OnClickListener {
    final ShortcutDialog owner;

    OptionKToggler(ShortcutDialog shortcutDialog) {
        this.owner = shortcutDialog;
    }

    @Override
    public final void onClick(View view) {
        this.owner.cbTakePic.setChecked(!this.owner.cbTakePic.isChecked());
    }
}
