/*
 * Pairs a list position with its row view. The natural order is by position descending, for
 * example 7 before 3, because compareTo returns the other position minus this one.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.home.WasteNoteList;

public final class UndoEntry implements Comparable {
    final WasteNoteList list;
    public View view;
    public int position;

    @Override
    public final int compareTo(Object o) {
        return ((UndoEntry)o).position - position;
    }

    public UndoEntry(WasteNoteList list, int position, View view) {
        this.list = list;
        this.position = position;
        this.view = view;
    }
}
