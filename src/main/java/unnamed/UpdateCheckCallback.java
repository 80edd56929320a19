/*
 * Runs when an update check finds a newer version and asks the user through a confirm dialog. The
 * dialog text combines the version and the release message, and the attached listener handles the
 * download.
 */
package unnamed;

import android.util.Log;

import com.evbevan.quicknote.ui.more.ProductInfoFragment;

public final class UpdateCheckCallback implements UpdateListener {
    final ProductInfoFragment fragment;

    public UpdateCheckCallback(ProductInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompleteCheck(String version, String message) {
        // Any exception while building or showing the dialog is logged and swallowed, so it never
        // reaches the caller.
        try {
            ConfirmDialog confirmDialog = new ConfirmDialog(ProductInfoFragment.getHostActivity(this.fragment));
            confirmDialog.message = "有新版本：闪记V" + version + "\n" + message;
            confirmDialog.listener = new UpdateDownloadDialogListener(this);
            confirmDialog.show();
        } catch (Exception e) {
            Log.i("builder.create().show()2;", e.toString());
        }
    }
}
