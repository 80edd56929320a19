/*
 * Back-button handler that serves either an unfolded note or a NoteFragment, depending on which
 * constructor built it.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.home.NoteUnfold;
import com.evbevan.quicknote.ui.note.NoteFragment;

public final class BackClickListener implements View.OnClickListener {
    final NoteFragment fragment;

    final NoteUnfold unfold;

    public BackClickListener(NoteFragment fragment) {
        this.fragment = fragment;
        this.unfold = null;
    }

    /** The back button of the unfolded note hides it, which saves it. */
    public BackClickListener(NoteUnfold unfold) {
        this.fragment = null;
        this.unfold = unfold;
    }

    @Override
    public final void onClick(View v) {
        // Exactly one of the two fields is non-null; the unfold case wins and never reaches the
        // activity's back handling.
        if (unfold != null) {
            unfold.setVisibility(View.GONE);
            return;
        }
        fragment.homeActivity.onBackPressed();
    }
}
