package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.szqd.quicknote.R;

/**
 * Builds the app's dialogs: a two-button confirm dialog on common_dialog_layout, and a progress
 * dialog.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Shows the message with a cancel and an ok button. The listeners get the clicks and must
     * dismiss the returned dialog themselves; back and outside touches do not close it.
     */
    public static Dialog showConfirmDialog(Context context, String message, String cancelText, String okText,
            View.OnClickListener cancelListener, View.OnClickListener okListener) {
        Dialog dialog = new BaseDialog(context, R.layout.common_dialog_layout) {
        };
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) dialog.findViewById(R.id.content_textview)).setText(message);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.dialog_txt_cancel);
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(cancelListener);
        TextView okButton = (TextView) dialog.findViewById(R.id.dialog_txt_ok);
        okButton.setText(okText);
        okButton.setOnClickListener(okListener);
        dialog.show();
        return dialog;
    }

    /**
     * Returns a progress dialog, not yet shown.
     */
    public static Dialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
