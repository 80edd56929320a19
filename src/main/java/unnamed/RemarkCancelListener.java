/*
 * Cancel button handler for RemarkDialog; it dismisses the dialog and leaves the attachment's
 * remark unchanged.
 */
package unnamed;

import android.view.View;

final class RemarkCancelListener implements View.OnClickListener {
    final RemarkDialog dialog;

    RemarkCancelListener(RemarkDialog remarkDialog) {
        this.dialog = remarkDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
