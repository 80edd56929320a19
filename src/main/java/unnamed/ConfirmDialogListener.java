/*
 * Button callbacks for a confirmation dialog: confirming calls the static
 * SettingFragment.startSync and then closes the dialog, while cancelling only closes it.
 */
package unnamed;

import android.content.DialogInterface;

import com.evbevan.quicknote.ui.more.SettingFragment;

public final class ConfirmDialogListener implements DialogButtonCallback {
    final SettingFragment fragment;

    public ConfirmDialogListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm(DialogInterface dialog) {
        SettingFragment.startSync(fragment);
        dialog.dismiss();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
