/*
 * Click handler bound to one note. On click it passes that note's id to the adapter's listener
 * field, which must be set before any click arrives.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.home.SearchRecyclerViewAdapter;

import org.eclipse.szqd.shanji.core.Note;

public final class NoteClickListener implements View.OnClickListener {
    final SearchRecyclerViewAdapter adapter;
    final Note note;

    public NoteClickListener(SearchRecyclerViewAdapter adapter, Note note) {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onId(note.getId());
    }
}
