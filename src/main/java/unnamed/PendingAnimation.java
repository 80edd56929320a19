package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.NoteListViewWrapper;

/**
 * A swiped row waiting for the collapse to end (NoteListViewWrapper's pending set), like
 * UndoEntry for WasteNoteList.
 */
public final class PendingAnimation implements Comparable {
    final NoteListViewWrapper wrapper;
    public View view;
    public int position;

    /**
     * Sorts by descending position, so an entry at 5 comes before one at 2.
     */
    @Override
    public final int compareTo(Object o) {
        return ((PendingAnimation) o).position - position;
    }

    public PendingAnimation(NoteListViewWrapper wrapper, int position, View view) {
        this.wrapper = wrapper;
        this.position = position;
        this.view = view;
    }
}
