/*
 * Dialog option for cloud restore. With no account from SettingFragment it only shows a
 * log-in-first toast and keeps the dialog open. With an account it calls BackupManager.startSync
 * with mode 0 and dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.evbevan.quicknote.ui.more.SettingFragment;

import org.eclipse.szqd.shanji.core.Account;

public final class CloudRestoreClickListener implements View.OnClickListener {
    final SettingFragment fragment;
    final AlertDialog dialog;

    public CloudRestoreClickListener(SettingFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Account account = SettingFragment.getAccount(fragment);
        if (account == null) {
            Toast.makeText(fragment.getActivity(), "使用云端恢复请先登录", Toast.LENGTH_LONG).show();
        } else {
            //云端恢复
            BackupManager.startSync(fragment.getActivity(), 0);
            // The dialog closes only after startSync has returned, and only in the logged-in
            // branch.
            dialog.dismiss();
        }
    }
}
