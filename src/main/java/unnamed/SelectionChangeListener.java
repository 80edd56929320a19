/*
 * Keeps the adapter's checkedStates in step with each row's check box and redraws the list after
 * every change.
 */
package unnamed;

import android.widget.CompoundButton;

final class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener {
    final BackupRecoveryAdapter adapter;

    SelectionChangeListener(BackupRecoveryAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The check box tag must hold its row position as an Integer. The guards skip adding a key
        // that is already present or removing one that is absent, and notifyDataSetChanged runs
        // either way.
        int position = ((Integer) compoundButton.getTag()).intValue();
        if (isChecked && !this.adapter.checkedStates.containsKey(position)) {
            this.adapter.checkedStates.put(Integer.valueOf(position), Boolean.valueOf(true));
        } else if (!isChecked && this.adapter.checkedStates.containsKey(position)) {
            this.adapter.checkedStates.remove(Integer.valueOf(position));
        }
        this.adapter.notifyDataSetChanged();
    }
}
