/*
 * Routes clicks inside the sort dialog. The three sort options call sortListener with 0, 1 or 2,
 * while cancel and any other id, such as the root view, dismiss the dialog.
 */
package unnamed;

import android.view.View;

import com.szqd.quicknote.R;

final class SortDialogButtonListener implements View.OnClickListener {
    final SortDialog dialog;

    SortDialogButtonListener(SortDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        // With no sortListener set, every click is ignored, including cancel. Option clicks do not
        // dismiss the dialog here; the callback does that.
        if (this.dialog.sortListener != null) {
            switch (v.getId()) {
                case R.id.more_txt_size_dialog_cancel:
                    this.dialog.dismiss();
                    return;
                case R.id.more_sort_custom_type:
                    this.dialog.sortListener.onSortSelected(0);
                    return;
                case R.id.more_sort_update_time:
                    this.dialog.sortListener.onSortSelected(1);
                    return;
                case R.id.more_sort_create_time:
                    this.dialog.sortListener.onSortSelected(2);
                    return;
                default:
                    this.dialog.dismiss();
                    return;
            }
        }
    }
}
