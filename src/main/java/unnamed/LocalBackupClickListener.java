/*
 * Dialog option that opens DataBackupRecoveryFragment in the layout_keyboard container, using the
 * fragment's categories and mode 1, and then dismisses the dialog. Unlike the cloud option, it
 * makes no account check.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.more.DataBackupRecoveryFragment;
import com.evbevan.quicknote.ui.more.SettingFragment;

public final class LocalBackupClickListener implements View.OnClickListener {
    final SettingFragment fragment;
    final AlertDialog dialog;

    public LocalBackupClickListener(SettingFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        fragment.replaceFragment(DataBackupRecoveryFragment.newInstance(
                fragment.getCategories(), 1), R.id.layout_keyboard);
        dialog.dismiss();
    }
}
