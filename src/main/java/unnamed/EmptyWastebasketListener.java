/*
 * Empties the wastebasket when the confirm button is clicked. It deletes every note the fragment's
 * adapter holds from both the note store and the waste-note store, then closes the confirm dialog
 * and reloads the current folder.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.home.WastebasketFragment;
import com.evbevan.quicknote.util.EffectType;

import org.eclipse.szqd.shanji.core.Note;

public final class EmptyWastebasketListener implements View.OnClickListener {
    final WastebasketFragment fragment;

    public EmptyWastebasketListener(WastebasketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SoundEffectPlayer.getInstance().play(EffectType.Erase);
        AppComponents components = AppComponents.getInstance(fragment.getActivity().getApplicationContext());
        WasteNoteDao wasteNoteDao = components.getTokenDao();
        NoteDao noteDao = components.getNoteDao();

        // Only stored rows are deleted here, so the adapter's list is not changed while it is
        // iterated; loadNotes runs after the loop.
        for (Note note : WastebasketFragment.getAdapter(fragment).notes) {
            noteDao.deleteById(note.getId());
            wasteNoteDao.deleteByNid(note.getId());
        }

        WastebasketFragment.getConfirmDialog(fragment).dismiss();
        fragment.loadNotes(WastebasketFragment.getFolderId(fragment));
    }
}
