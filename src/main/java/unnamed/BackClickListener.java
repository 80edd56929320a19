package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.note.NoteFragment;

public final class BackClickListener implements View.OnClickListener {
    final NoteFragment fragment;

    public BackClickListener(NoteFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Delegates to the host activity's back handling rather than acting on the fragment.
     */
    @Override
    public final void onClick(View v) {
        fragment.homeActivity.onBackPressed();
    }
}
