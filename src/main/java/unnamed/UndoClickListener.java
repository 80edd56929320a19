/*
 * Handles the undo button of the wastebasket list's popup. It shrinks the pending deleted-items
 * list according to the undo mode, then either dismisses the popup or refreshes its texts.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.home.WasteNoteList;

import java.util.Collections;

public final class UndoClickListener implements View.OnClickListener {
    final WasteNoteList list;

    private UndoClickListener(WasteNoteList list) {
        this.list = list;
    }

    public UndoClickListener(WasteNoteList list, byte b) {
        this(list);
    }

    @Override
    public final void onClick(View view) {
        if (!WasteNoteList.getDeletedItems(list).isEmpty()) {
            // SINGLE_UNDO and COLLAPSED_UNDO empty the whole list. MULTI_UNDO removes only the
            // newest entry, so with three pending items the popup stays open showing two.
            switch (WasteNoteList.getUndoMode(list)) {
                case SINGLE_UNDO:
                    WasteNoteList.getDeletedItems(list).get(0);
                    WasteNoteList.getDeletedItems(list).clear();
                    break;
                case COLLAPSED_UNDO:
                    Collections.reverse(WasteNoteList.getDeletedItems(list));
                    for(Object entry : WasteNoteList.getDeletedItems(list))  {
                    }
                    WasteNoteList.getDeletedItems(list).clear();
                    break;
                case MULTI_UNDO:
                    WasteNoteList.getDeletedItems(list).get(WasteNoteList.getDeletedItems(list).size() - 1);
                    WasteNoteList.getDeletedItems(list).remove(WasteNoteList.getDeletedItems(list).size() - 1);
                    break;
                default:
                    break;
            }
        }

        if (WasteNoteList.getDeletedItems(list).isEmpty()) {
            WasteNoteList.getUndoPopup(list).dismiss();
        } else {
            WasteNoteList.updateMessageText(list);
            WasteNoteList.updateUndoText(list);
        }

        // Bumping the token keeps a pending handler message that carries the old token from
        // dismissing the popup later.
        WasteNoteList.getAndIncrementMessageToken(list);
    }
}
