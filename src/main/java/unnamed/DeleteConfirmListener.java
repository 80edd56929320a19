/*
 * Handles the confirm dialog for clearing completed notes, while cancel only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evbevan.quicknote.ui.home.NoteListFragment;

import de.greenrobot.event.EventBus;

public final class DeleteConfirmListener implements DialogButtonCallback {

	final NoteListFragment fragment;
	
	public DeleteConfirmListener(NoteListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onConfirm(DialogInterface dialog) {
		// The returned count of removed notes is shown in the toast below.
		int count = NoteListFragment.clearCompleted(fragment);
		dialog.dismiss();
		Toast.makeText(this.fragment.getActivity(),
				String.format("已清除%d条已完成记事", Integer.valueOf(count)), Toast.LENGTH_SHORT).show();
		// The "NOTE_DELETE" string event tells EventBus subscribers that notes were removed.
		EventBus.getDefault().post("NOTE_DELETE");
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

}
