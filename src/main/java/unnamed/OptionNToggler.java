/*
 * Click listener that inverts the owning ShortcutDialog's cbRecordConversation checkbox, so each
 * click on its view toggles it.
 */
package unnamed;

import android.view.View;

final class OptionNToggler implements View.OnClickListener {
    final ShortcutDialog owner;

    OptionNToggler(ShortcutDialog shortcutDialog) {
        this.owner = shortcutDialog;
    }

    @Override
    public final void onClick(View view) {
        this.owner.cbRecordConversation.setChecked(!this.owner.cbRecordConversation.isChecked());
    }
}
