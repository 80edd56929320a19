/*
 * Dialog option that opens the backup and recovery screen in cloud mode. It does so only when
 * SettingFragment reports an account; otherwise it shows a log-in-first toast and leaves the
 * dialog open.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.more.DataBackupRecoveryFragment;
import com.evbevan.quicknote.ui.more.SettingFragment;

import org.eclipse.szqd.shanji.core.Account;

public final class CloudBackupClickListener implements View.OnClickListener {
    final SettingFragment fragment;
    final AlertDialog dialog;

    public CloudBackupClickListener(SettingFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Account account = SettingFragment.getAccount(fragment);
        if (account == null) {
            Toast.makeText(fragment.getActivity(), "使用云端备份请先登录", Toast.LENGTH_LONG).show();
        } else {
            // Replaces the layout_keyboard container with DataBackupRecoveryFragment, built from
            // the fragment's categories and mode 0 (the local option passes 1), and only then
            // dismisses the dialog.
            fragment.replaceFragment(DataBackupRecoveryFragment.newInstance(fragment.
                    getCategories(), 0), R.id.layout_keyboard);
            dialog.dismiss();
        }
    }
}
