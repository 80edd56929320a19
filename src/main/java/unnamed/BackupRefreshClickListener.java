/*
 * Click handler whose only action is to close the backup and recovery fragment; it reads nothing
 * from the clicked view.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.DataBackupRecoveryFragment;

public final class BackupRefreshClickListener implements View.OnClickListener {
    final DataBackupRecoveryFragment fragment;

    public BackupRefreshClickListener(DataBackupRecoveryFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        this.fragment.close();
    }
}
