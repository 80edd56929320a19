package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evbevan.quicknote.ui.home.HomeActivity;

/**
 * Opened from the note that asks for a like: offers to rate the app in the market.
 */
public final class PraiseDialog implements DialogButtonCallback {
    final HomeActivity activity;
    final ConfirmDialog dialog;

    public PraiseDialog(HomeActivity activity) {
        this.activity = activity;
        dialog = new ConfirmDialog(activity);
        dialog.message = "喜欢就给个好评吧！";
        dialog.okLabel = "去点赞";
        dialog.cancelLabel = "以后再说";
        dialog.listener = this;
    }

    public final void show() {
        dialog.show();
    }

    @Override
    public final void onConfirm(DialogInterface d) {
        // Without a market app the link cannot open; the dialog still closes.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (Exception e) {
        }
        d.dismiss();
    }

    @Override
    public final void onCancel(DialogInterface d) {
        d.dismiss();
    }
}
