/*
 * Dialog option that starts a local restore through BackupManager.startSync with mode 1 and then
 * dismisses the dialog. Unlike cloud restore, which passes 0, it needs no login.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.evbevan.quicknote.ui.more.SettingFragment;

public final class LocalRestoreClickListener implements View.OnClickListener {
    final SettingFragment fragment;
    final AlertDialog dialog;

    public LocalRestoreClickListener(SettingFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        //本地恢复
        BackupManager.startSync(fragment.getActivity(), 1);
        dialog.dismiss();
    }
}
