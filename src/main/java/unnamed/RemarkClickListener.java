package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.record.RecorePlayConversationItem;

import org.eclipse.szqd.shanji.core.Attach;

/**
 * A tap on the recognized text of a speech-to-text row edits it in a RemarkDialog; the edited text
 * is shown in the row and marks the attachment as changed (NoteUnfold saves it when hidden).
 */
public final class RemarkClickListener implements View.OnClickListener, AttachUpdateListener {
	final RecorePlayConversationItem item;

	public RemarkClickListener(RecorePlayConversationItem item) {
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		RemarkDialog dialog = new RemarkDialog(item.getContext());
		dialog.listener = this;
		dialog.show();
		dialog.remarkInput.setText(item.attach.getRemark());
		dialog.attach = item.attach;
	}

	@Override
	public final void onAttachUpdated(Attach attach) {
		attach.setModifyPcmContent(true);
		item.remarkView.setText(attach.getRemark());
	}
}
