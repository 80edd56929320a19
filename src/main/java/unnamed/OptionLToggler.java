/*
 * Click listener that flips the owning ShortcutDialog's cbSelectImgs checkbox each time its view
 * is clicked.
 */
package unnamed;

import android.view.View;

final class OptionLToggler implements View.OnClickListener {
    final ShortcutDialog owner;

    OptionLToggler(ShortcutDialog shortcutDialog) {
        this.owner = shortcutDialog;
    }

    @Override
    public final void onClick(View view) {
        this.owner.cbSelectImgs.setChecked(!this.owner.cbSelectImgs.isChecked());
    }
}
