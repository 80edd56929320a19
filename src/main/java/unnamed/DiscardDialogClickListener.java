/*
 * Discard button of NoteModifyFragment's back dialog, the counterpart of CancelDialogClickListener
 * that also clears the fragment's save flag.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.note.NoteModifyFragment;

public final class DiscardDialogClickListener implements View.OnClickListener {
    final NoteModifyFragment fragment;

    public DiscardDialogClickListener(NoteModifyFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Order: dismiss, go back, then clear shouldSave after the back press.
     */
    @Override
    public final void onClick(View view) {
        NoteModifyFragment.getBackDialog(fragment).dismiss();
        fragment.homeActivity.onBackPressed();
        NoteModifyFragment.clearShouldSave(this.fragment);
    }
}
