/*
 * Acts on a swiped wastebasket row. Type 1 restores the note and type 2 deletes it for good, each
 * after a sound and an analytics event. When the note's category still exists the change applies
 * at once. Otherwise a restore opens a category picker, and NoteCategoryDismissListener finishes
 * it on dismiss. Every completed path removes the waste record and reloads the current folder.
 */
package unnamed;

import com.evbevan.quicknote.ui.home.WastebasketFragment;
import com.evbevan.quicknote.util.EffectType;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.eclipse.szqd.shanji.core.Note;

public final class WastebasketSwipeListener implements SwipeActionListener {
    final WastebasketFragment fragment;

    public WastebasketSwipeListener(WastebasketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSwipe(int position, int animationType) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Any other type plays no sound, logs an empty map, and is handled below as a delete,
        // since only type 1 restores.
        if (animationType == 1) {
            SoundEffectPlayer.getInstance().play(EffectType.StringScale1);
            hashMap.put("operating type", "recover note");
        } else if (animationType == 2) {
            hashMap.put("operating type", "delete note");
            SoundEffectPlayer.getInstance().play(EffectType.SwitchPanel);
        }

        MobclickAgent.onEvent(fragment.getActivity(), "(Recycle)Gesture situation", hashMap);
        Note note = (Note) WastebasketFragment.getAdapter(fragment).getItem(position);
        AppComponents components = AppComponents.getInstance(fragment.getActivity().getApplicationContext());
        CategoryDao categoryDao = components.getCategoryDao();
        WasteNoteDao wasteNoteDao = components.getTokenDao();
        if (categoryDao.findById(note.getCategoryId()) != null) {
            if (animationType == 1) {
                // A restore clears the note's delete and complete states and resets its category
                // sort.
                components.getNoteDao().updateDeleteState(note.getId(), 0);
                components.getNoteDao().resetCategorySort(note.getId());
                components.getNoteDao().updateCompleteState(note.getId(), 0);
                // equals(1L) compares the boxed Long by value, whereas == on two Long objects
                // compares references. The deletion is recorded only outside folder 1.
                if (!WastebasketFragment.getFolderId(fragment).equals(1L)) {
                    WastebasketFragment.recordNoteDeletion(fragment, note);
                }

                GlobalState.getInstance().getNoteListener().onNotesChanged(1, note.getId());
            } else {
                // Permanent delete also removes the note row.
                components.getNoteDao().deleteById(note.getId());
            }

            // This runs for both restore and delete, so the note leaves the wastebasket either
            // way.
            wasteNoteDao.deleteByNid(note.getId());
            fragment.loadNotes(WastebasketFragment.getFolderId(fragment));
        } else {
            NoteDao noteDao = AppComponents.getInstance(fragment.getActivity()).getNoteDao();
            if (animationType == 1) {
                CategorySelectDialog categoryDialog = new CategorySelectDialog(WastebasketFragment.getHomeActivity(fragment));
                categoryDialog.setOnDismissListener(new NoteCategoryDismissListener(this, categoryDialog, note, noteDao, wasteNoteDao));
                categoryDialog.show();
                // Cancel and an outside touch still dismiss the dialog, so the listener sees a
                // null selection and leaves the note as it was.
                categoryDialog.setCancelable(true);
                categoryDialog.setCanceledOnTouchOutside(true);
            } else {
                wasteNoteDao.deleteByNid(note.getId());
                noteDao.deleteById(note.getId());
                fragment.loadNotes(WastebasketFragment.getFolderId(fragment));
            }
        }

    }
}
