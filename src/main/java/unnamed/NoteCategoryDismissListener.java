/*
 * Completes the restore of a wastebasket note whose category no longer exists. When the category
 * dialog closes with a selection, the note leaves the wastebasket under the chosen category and
 * the list reloads.
 */
package unnamed;

import android.content.DialogInterface;

import com.evbevan.quicknote.ui.home.WastebasketFragment;

import org.eclipse.szqd.shanji.core.Note;

final class NoteCategoryDismissListener implements DialogInterface.OnDismissListener {
    final WastebasketSwipeListener outer;
    final CategorySelectDialog dialog;
    final Note note;
    final NoteDao noteDb;
    final WasteNoteDao trashDb;

    NoteCategoryDismissListener(WastebasketSwipeListener outer, CategorySelectDialog dialog, Note note, NoteDao noteDb, WasteNoteDao trashDb) {
        this.outer = outer;
        this.dialog = dialog;
        this.note = note;
        this.noteDb = noteDb;
        this.trashDb = trashDb;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Dismissal also fires on cancel or an outside touch; with nothing selected, the note
        // stays in the wastebasket unchanged.
        if (dialog.selected != null) {
            Long categoryId = dialog.selected.getId();
            // The in-memory note is set to match the stored row before it is passed to
            // recordNoteDeletion.
            note.setDeleteType(0);
            note.setCategoryId(categoryId);
            noteDb.updateDeleteState(note.getId(), 0);
            noteDb.moveNoteCategory(note.getId(),  categoryId);
            WastebasketFragment.recordNoteDeletion(outer.fragment, note);
            trashDb.deleteByNid(note.getId());
            outer.fragment.loadNotes(WastebasketFragment.getFolderId(outer.fragment));
        }

    }
}
