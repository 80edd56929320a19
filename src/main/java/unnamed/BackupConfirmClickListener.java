/*
 * Builds the list of backup categories from the rows checked in the backup list, starts the backup
 * with the fragment's callback, and closes the fragment.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evbevan.quicknote.ui.more.DataBackupRecoveryFragment;

import java.util.Map;

public final class BackupConfirmClickListener implements View.OnClickListener {
    final DataBackupRecoveryFragment fragment;

    public BackupConfirmClickListener(DataBackupRecoveryFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        FragmentActivity activity = this.fragment.getActivity();
        BackupRecoveryAdapter adapter = DataBackupRecoveryFragment.getAdapter(this.fragment);
        // items is reused as the output list, so it is cleared first; otherwise categories from an
        // earlier confirm would be backed up again.
        adapter.items.clear();
        for (Map.Entry entry : adapter.checkedStates.entrySet()) {
            // Only entries set to true count, so a row at position 2 marked true adds
            // categories.get(2).
            if (((Boolean) entry.getValue()).booleanValue()) {
                adapter.items.add(adapter.categories.get(((Integer) entry.getKey()).intValue()));
            }
        }
        BackupUtils.backupCategories(activity, adapter.items, DataBackupRecoveryFragment.getBackupCallback(this.fragment));
        this.fragment.close();
    }
}
