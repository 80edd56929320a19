package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.record.RecorePlayGeneralItem;

/**
 * A tap on a sound row plays its recording in the row's player.
 */
public final class GeneralItemClickListener implements View.OnClickListener {
	final RecorePlayGeneralItem item;

	public GeneralItemClickListener(RecorePlayGeneralItem item) {
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		String path = item.attach.getAttachPath();
		item.playerView.setVisibility(View.VISIBLE);
		item.playerView.play(path, path.substring(path.lastIndexOf(".") + 1));
	}
}
