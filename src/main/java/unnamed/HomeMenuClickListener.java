/*
 * Sends each home menu button, matched by view id, to the screen it opens, and passes the
 * fragment's current category id where the target needs it. Ids not listed do nothing.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.calendar.CalendarFragment;
import com.evbevan.quicknote.ui.home.NoteListFragment;
import com.evbevan.quicknote.ui.imageselector.SelectorImageActivity;
import com.evbevan.quicknote.ui.note.WritingPadActivity;
import com.evbevan.quicknote.ui.record.RecordingDialogFragment;

public final class HomeMenuClickListener implements View.OnClickListener {

	final NoteListFragment fragment;
	
	public HomeMenuClickListener(NoteListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_menu_nomral:
			NoteListFragment.getHomeActivity(fragment).showCategoryNotes(NoteListFragment.getCategory(fragment).getId());
			return;
		case R.id.home_menu_pictura:
			Intent picturaIntent = new Intent(this.fragment.getActivity(), SelectorImageActivity.class);
			// The picker's result comes back to the fragment's onActivityResult under request code
			// 34.
			fragment.startActivityForResult(picturaIntent, 34);
			return;
		case R.id.home_menu_recoder:
			RecordingDialogFragment.showInHomeList(this.fragment.getActivity(), NoteListFragment.getCategory(fragment).getId().longValue(), true, 0);
			return;
		case R.id.home_menu_calendar:
			FragmentTransaction transaction = this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
			// Replacing the container and adding the transaction to the back stack lets Back
			// return to the list. commitAllowingStateLoss commits even after state has been saved.
			transaction.replace(R.id.layout_sunkeyboard, CalendarFragment.newInstance(this.fragment.getActivity()));
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
			return;
		case R.id.home_menu_write:
			Intent writingIntent = new Intent(this.fragment.getActivity(), WritingPadActivity.class);
			// The extras carry the category id and mark that the pad was not opened from an item
			// button.
			writingIntent.putExtra("tuya_note_cid", NoteListFragment.getCategory(fragment).getId());
			writingIntent.putExtra("isFromItemButton", false);
			fragment.startActivity(writingIntent);
		}
	}

}
