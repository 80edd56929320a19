/*
 * Rating-dialog callbacks for SettingLayout: confirming opens a market: search for the app's name
 * through the layout's activity, and both buttons close the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evbevan.quicknote.ui.more.SettingLayout;

public final class LayoutRateAppDialogListener implements DialogButtonCallback {
    final SettingLayout layout;

    public LayoutRateAppDialogListener(SettingLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onConfirm(DialogInterface dialog) {
        // Any exception from building or starting the intent, such as no app handling market:
        // URIs, is swallowed, so the dismiss below still runs.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=闪记"));
            SettingLayout.getActivity(layout).startActivity(intent);
        } catch (Exception e) {
        }
        dialog.dismiss();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
