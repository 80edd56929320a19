/*
 * Cancel button of the wastebasket confirm dialog: it only dismisses the dialog and leaves all
 * notes in place.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.home.WastebasketFragment;

public final class WastebasketCancelListener implements View.OnClickListener {
    final WastebasketFragment fragment;

    public WastebasketCancelListener(WastebasketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        WastebasketFragment.getConfirmDialog(fragment).dismiss();
    }
}
