/*
 * Key listener for RemarkDialog. The back key dismisses the dialog and returns true to consume the
 * event; every other key returns false so default handling goes on.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class RemarkKeyListener implements DialogInterface.OnKeyListener {
    final RemarkDialog dialog;

    RemarkKeyListener(RemarkDialog remarkDialog) {
        this.dialog = remarkDialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent evt) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.dismiss();
            flag = true;
        }
        return flag;
    }
}
