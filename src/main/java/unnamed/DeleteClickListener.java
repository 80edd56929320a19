package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.record.RecorePlayConversationItem;

/**
 * The delete button of a speech-to-text row: the attachment leaves the list (and the note it
 * unfolds).
 */
public final class DeleteClickListener implements View.OnClickListener {
	final RecorePlayConversationItem item;

	public DeleteClickListener(RecorePlayConversationItem item) {
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		item.itemListener.removeAttach(item.attach);
	}
}
