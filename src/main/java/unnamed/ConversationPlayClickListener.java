package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.record.RecorePlayConversationItem;

/**
 * A tap on a speech-to-text row plays its recording in the row's player.
 */
public final class ConversationPlayClickListener implements View.OnClickListener {
	final RecorePlayConversationItem item;

	public ConversationPlayClickListener(RecorePlayConversationItem item) {
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		String path = item.attach.getAttachPath();
		item.playerView.setVisibility(View.VISIBLE);
		item.playerView.play(path, path.substring(path.lastIndexOf(".") + 1));
	}
}
