/*
 * Confirmation dialog callbacks for SettingLayout: confirming calls SettingLayout.startDataSync
 * and then dismisses the dialog, while cancelling only dismisses it.
 */
package unnamed;

import android.content.DialogInterface;

import com.evbevan.quicknote.ui.more.SettingLayout;

public final class LayoutConfirmDialogListener implements DialogButtonCallback {
    final SettingLayout layout;

    public LayoutConfirmDialogListener(SettingLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onConfirm(DialogInterface dialog) {
        SettingLayout.startDataSync(layout);
        dialog.dismiss();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
