/*
 * Rating-dialog callbacks for SettingFragment: confirming starts a market: search for the app's
 * name from the fragment, and both buttons close the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evbevan.quicknote.ui.more.SettingFragment;

public final class RateAppDialogListener implements DialogButtonCallback {
    final SettingFragment fragment;

    public RateAppDialogListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm(DialogInterface dialog) {
        // Any exception while building or starting the intent, such as no app handling market:
        // URIs, is swallowed, so the dismiss below always runs.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=闪记"));
            fragment.startActivity(intent);
        } catch (Exception e) {
        }
        dialog.dismiss();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
