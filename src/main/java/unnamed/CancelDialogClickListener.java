/*
 * Leave button of NoteModifyFragment's back dialog: closes the dialog and goes back without the
 * clearShouldSave step that DiscardDialogClickListener adds.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.note.NoteModifyFragment;

public final class CancelDialogClickListener implements View.OnClickListener {
    final NoteModifyFragment fragment;

    public CancelDialogClickListener(NoteModifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View arg0) {
        NoteModifyFragment.getBackDialog(fragment).dismiss();
        fragment.homeActivity.onBackPressed();
    }
}
