/*
 * Drag-reorder listener for the note list. onPageSelected hides the dragged row through the
 * adapter's checkedPosition. onPageScrolled moves the note, adjusts its completion state, saves
 * the new order and swaps in a fresh adapter.
 */
package unnamed;

import com.evbevan.quicknote.ui.home.NoteListFragment;

import java.util.ArrayList;

import org.eclipse.szqd.shanji.core.Note;

public final class NoteOrderListener implements
		OnPageChangeListener {
	final NoteListFragment fragment;

	public NoteOrderListener(NoteListFragment noteListFragment) {
		fragment = noteListFragment;
	}

	@Override
	public void onPageSelected(int arg0) {
		CategoryNoteListAdapter adapter = NoteListFragment.getAdapter(fragment);
		adapter.checkedPosition = arg0;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrolled(int from, int to) {
		// update list
		ArrayList<Note> notes = NoteListFragment
				.getAdapter(fragment).notes;
		// target is read before the removal, so it is the note that held the destination index.
		// With [A,B,C,D], from 0 and to 2 give target C and the result [B,C,A,D].
		Note target = notes.get(to);
		Note needUpdate = notes.remove(from);

		// 移动后根据前一个是否完成更新自己的完成状态
		if (target.getIsCompleted() == 1) {
			if (needUpdate.getIsCompleted() != 1) {
				// 已完成项目
				needUpdate.setIsCompleted(1);
				NoteListFragment.getDbHelper(fragment).getNoteDao()
						.updateCompleteState(needUpdate.getId(), 1);
				fragment.syncNote(needUpdate.getId(), true, false);
			}
		} else {
			if (needUpdate.getIsCompleted() != 0) {
				needUpdate.setIsCompleted(0);
				fragment.syncNote(needUpdate.getId(), false, false);
			}
		}
		notes.add(to, needUpdate);
		AppComponents
				.getInstanceOrApp()
				.getNoteDao()
				.saveOrder(notes);
		// A new adapter starts with checkedPosition -1, which shows the hidden row again, and its
		// constructor clears the image memory cache.
		NoteListFragment.setAdapter(fragment, new CategoryNoteListAdapter(
				fragment.getActivity(), notes, fragment));
		NoteListFragment.getListView(fragment).replaceAdapter(
				NoteListFragment.getAdapter(fragment));
		// The widget refresh runs only for the category whose name matches the fixed string in the
		// code.
		if (NoteListFragment.getCategory(fragment) != null
				&& NoteListFragment.getCategory(fragment).getName().equals("我的待办")) {
			TodoHelper.refreshWidget(NoteListFragment.getHomeActivity(fragment)
					.getApplicationContext());
		}
	}
}
