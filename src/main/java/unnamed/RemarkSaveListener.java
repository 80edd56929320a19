/*
 * Save button handler for RemarkDialog; it pushes the typed remark to the attachment and notifies
 * the listener.
 */
package unnamed;

import android.view.View;

final class RemarkSaveListener implements View.OnClickListener {
    final RemarkDialog dialog;

    RemarkSaveListener(RemarkDialog remarkDialog) {
        this.dialog = remarkDialog;
    }

    @Override
    public final void onClick(View view) {
        // With no listener set, the remark is never written to attach. The dialog is dismissed in
        // both cases.
        if (dialog.listener != null) {
            dialog.attach.setRemark(dialog.remarkInput.getText().toString());
            dialog.listener.onAttachUpdated(dialog.attach);
        }
        dialog.dismiss();
    }
}
