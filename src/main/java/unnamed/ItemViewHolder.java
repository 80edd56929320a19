/*
 * Holds the check box, icon, container and title views of one backup list row, together with the
 * adapter the row belongs to.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.evbevan.quicknote.ui.theme.ThemeCheckBox;
import com.evbevan.quicknote.ui.theme.ThemeImageView;
import com.evbevan.quicknote.ui.theme.ThemeTextView;

final class ItemViewHolder {
    ThemeCheckBox checkBox;
    ThemeImageView icon;
    RelativeLayout container;
    ThemeTextView title;
    final BackupRecoveryAdapter adapter;

    ItemViewHolder(BackupRecoveryAdapter adapter) {
        this.adapter = adapter;
    }
}
