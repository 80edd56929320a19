package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.record.RecorePlayGeneralItem;

/**
 * The delete button of a sound row: the attachment leaves the list (and the note it unfolds).
 */
public final class GeneralDeleteClickListener implements View.OnClickListener {
	final RecorePlayGeneralItem item;

	public GeneralDeleteClickListener(RecorePlayGeneralItem item) {
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		item.itemListener.removeAttach(item.attach);
	}
}
