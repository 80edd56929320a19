/*
 * Handles the undo popup's timeout. A message whose what equals the list's current token clears
 * the pending deleted items and closes the popup, and messages with older tokens are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evbevan.quicknote.ui.home.WasteNoteList;

public final class WasteNoteListHandler extends Handler {
    final WasteNoteList list;

    private WasteNoteListHandler(WasteNoteList list) {
        this.list = list;
    }

    public WasteNoteListHandler(WasteNoteList list, byte b) {
        this(list);
    }

    @Override
    public final void handleMessage(Message message) {
        // Only the latest pending token dismisses the undo popup
        if (message.what == WasteNoteList.getMessageToken(list)) {
            for(Object entry : WasteNoteList.getDeletedItems(list)) {
            }
            // Items are cleared before the popup closes, so no undo remains for them.
            WasteNoteList.getDeletedItems(list).clear();
            WasteNoteList.getUndoPopup(list).dismiss();
        }
    }
}
