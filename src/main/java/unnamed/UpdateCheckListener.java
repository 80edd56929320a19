/*
 * Receives an update check result and asks the user in a confirm dialog whether to download it;
 * the answer goes to UpdateDialogListener.
 */
package unnamed;

import android.util.Log;

import com.evbevan.quicknote.ui.home.HomeActivity;

public final class UpdateCheckListener implements UpdateListener {
    final HomeActivity activity;

    public UpdateCheckListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleteCheck(String version, String changelog) {
        try {
            ConfirmDialog dialog = new ConfirmDialog(this.activity);
            // The message puts the version after a fixed prefix and the changelog on the next
            // line.
            dialog.message = ("有新版本：闪记V" + version + "\n" + changelog);
            UpdateDialogListener listener = new UpdateDialogListener(this);
            dialog.listener = listener;
            dialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is only logged, at info level.
            Log.i("builder.create().show();", e.toString());
        }
    }
}
