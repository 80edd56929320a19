package unnamed;

import android.content.DialogInterface;

/**
 * Buttons of ConfirmDialog: ok calls onConfirm, cancel calls onCancel. The dialog is not
 * dismissed for the implementer.
 */
public interface DialogButtonCallback {
    void onConfirm(DialogInterface dialog);

    void onCancel(DialogInterface dialog);
}
