/*
 * Handles an update check that found a newer version. It sets the hint text to "new version found"
 * and starts AlertDialogActivity with the version and its notes as extras.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.evbevan.quicknote.ui.more.VersionUpdateFragment;
import com.evbevan.utils.version.AlertDialogActivity;

public final class VersionUpdateCallback implements UpdateListener {
    final VersionUpdateFragment fragment;

    public VersionUpdateCallback(VersionUpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompleteCheck(String version, String note) {
        try {
            VersionUpdateFragment.getHintText(fragment).setText("发现新版本");
            Intent intent = new Intent(VersionUpdateFragment.getSettingActivity(fragment), AlertDialogActivity.class);
            intent.putExtra("version", version);
            intent.putExtra("version_note", note);
            // Uses request code 0. Any exception in these steps is caught and only logged, so a
            // failed launch still leaves the hint text set.
            fragment.startActivityForResult(intent, 0);
        } catch (Exception e) {
            Log.i("startActivityForResult()", e.toString());
        }
    }
}
