package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back closes the confirm dialog, which is not cancelable; other keys get default handling.
 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {
    final ConfirmDialog dialog;

    DialogKeyListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent evt) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.dismiss();
            return true;
        }
        return false;
    }
}
