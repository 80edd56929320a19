/*
 * Async task that saves NoteModifyFragment's note in call and then, in onPostExecute, sends a
 * change notification with the note id.
 */
package unnamed;

import android.content.Context;

import com.evbevan.quicknote.ui.note.NoteModifyFragment;

public final class SaveModifiedNoteTask extends BaseAsyncTask<Void> {
    final NoteModifyFragment fragment;

    public SaveModifiedNoteTask(NoteModifyFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Code 2 (updated) when the note stays in its category, 3 (gone from the list) when it moved.
        if (fragment.newCategory == null) {
            GlobalState.getInstance().getKm().notifyChanged(2, fragment.note.getId());
        } else {
            GlobalState.getInstance().getKm().notifyChanged(3, fragment.note.getId());
        }
        // If tryDeleteIfEmpty returns true for the current body text, the same notification is
        // sent a second time.
        if (NoteModifyFragment.tryDeleteIfEmpty(fragment, fragment.contentEdit.getText().toString())) {
            if (fragment.newCategory == null) {
                GlobalState.getInstance().getKm().notifyChanged(2, fragment.note.getId());
            } else {
                GlobalState.getInstance().getKm().notifyChanged(3, fragment.note.getId());
            }
        }
    }

    @Override
    public final Void call() {
        // The task's result is always null; only the side effect of saveNote matters.
        NoteModifyFragment.saveNote(this.fragment);
        return null;
    }
}
