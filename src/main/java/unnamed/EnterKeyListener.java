/*
 * Key listener for BuddyAddDialog. On the Enter key, and only when a listener is set, it hands
 * over the message text and dismisses the dialog; returning false lets other handlers see the key
 * too.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {
    final BuddyAddDialog dialog;

    EnterKeyListener(BuddyAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        if(i == KeyEvent.KEYCODE_ENTER && dialog.listener != null) {
            dialog.listener.onInputConfirmed(dialog.getMessageText());
            dialog.dismiss();
        }
        return false;
    }
}
