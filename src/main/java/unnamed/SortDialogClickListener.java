/*
 * Opens a new sort dialog from the more-functions screen. The dialog gets a sort option listener
 * holding this click listener and the dialog, and it can be cancelled with back or by touching
 * outside it.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.MoreFunctionFragment;

public final class SortDialogClickListener implements View.OnClickListener {
    final MoreFunctionFragment fragment;

    public SortDialogClickListener(MoreFunctionFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        SortDialog textSizeDialog = new SortDialog(this.fragment.getActivity());
        textSizeDialog.sortListener = new SortOptionListener(this, textSizeDialog);
        textSizeDialog.setCancelable(true);
        textSizeDialog.setCanceledOnTouchOutside(true);
        textSizeDialog.show();
    }
}
