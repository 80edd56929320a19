/*
 * Loads the notes of the fragment's current category and puts them in its list. call() queries the
 * note DAO using the stored sort type. onPostExecute wraps the result in a
 * CategoryNoteListAdapter, attaches it to the list view and then refreshes the list.
 */
package unnamed;

import android.content.Context;

import com.evbevan.quicknote.ui.home.NoteListFragment;

import java.util.ArrayList;

import org.eclipse.szqd.shanji.core.Note;

public final class CategoryNoteLoadTask extends BaseAsyncTask {
  final NoteListFragment fragment;

  public CategoryNoteLoadTask(final NoteListFragment fragment, final Context context) {
    super(context);
    this.fragment = fragment;
  }

  @Override
  protected void onPostExecute(final Object r) {
    final ArrayList<Note> notes = (ArrayList<Note>) r;
    super.onPostExecute(notes);
    if (notes != null) {
      NoteListFragment.setAdapter(fragment, new CategoryNoteListAdapter(NoteListFragment.getHomeActivity(fragment), notes, fragment));
      int[] levels = {0,0,0};
      for (Note note: notes) {
    	  if (note.getCategorySort() > 0) 
    		  levels[1] += 1;
      }
    } else {
      // A null result still gets an empty adapter, so the list view is always given an adapter
      // before the refresh.
      NoteListFragment.setAdapter(fragment, new CategoryNoteListAdapter(NoteListFragment.getHomeActivity(fragment),
          new ArrayList<Note>(), fragment));
    }
    NoteListFragment.getListView(fragment).setAdapter(NoteListFragment.getAdapter(fragment));
    NoteListFragment.refreshList(this.fragment);
  }

  @Override
  public Object call() {
	// If the "account" preferences have no "sort_type" key, the sort type falls back to 0.
	int sortType = context.getSharedPreferences("account", Context.MODE_PRIVATE).getInt("sort_type", 0);
    return NoteListFragment.getDbHelper(fragment).getNoteDao().queryNotesInOrder(NoteListFragment.getCategory(fragment).getId(), sortType);
  }
}
