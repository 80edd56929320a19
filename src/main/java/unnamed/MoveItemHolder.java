/*
 * Row holder for MoveNoteAdapter that caches the row's NoteMoveItem view.
 */
package unnamed;

import com.evbevan.quicknote.ui.note.NoteMoveItem;

final class MoveItemHolder {
    NoteMoveItem item;
}
