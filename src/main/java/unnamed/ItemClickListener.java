/*
 * Toggles a backup row's selection when the row is tapped, keyed by its list position, and then
 * refreshes the list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evbevan.quicknote.ui.more.DataBackupRecoveryFragment;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    final DataBackupRecoveryFragment fragment;

    public ItemClickListener(DataBackupRecoveryFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Selection is held only as presence in checkedStates. Tapping position 3 twice first maps
        // 3 to true and then removes it, so unselected rows have no entry rather than a false one.
        if (DataBackupRecoveryFragment.getAdapter(this.fragment).checkedStates.containsKey(Integer.valueOf(position))) {
            DataBackupRecoveryFragment.getAdapter(this.fragment).checkedStates.remove(Integer.valueOf(position));
        } else {
            DataBackupRecoveryFragment.getAdapter(this.fragment).checkedStates.put(Integer.valueOf(position), Boolean.valueOf(true));
        }
        DataBackupRecoveryFragment.getAdapter(this.fragment).notifyDataSetChanged();
    }
}
