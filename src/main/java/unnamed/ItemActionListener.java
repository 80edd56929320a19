/*
 * Maps each Attach of the given list to a row view, choosing among four row kinds by attach type.
 * Both sound row kinds get this adapter as their listener and one player, which player() finds
 * lazily. The list is held by reference, not copied, so removeAttach also changes the caller's
 * list. The NoteUnfold set through setNoteUnfold is told of each removal. stopPlay and reset act
 * only on the cached player.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbevan.quicknote.ui.home.NoteUnfold;
import com.evbevan.quicknote.ui.record.RecorePlayConversationItem;
import com.evbevan.quicknote.ui.record.RecorePlayGeneralItem;
import com.evbevan.quicknote.ui.record.RecordPlayerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.szqd.quicknote.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.eclipse.szqd.shanji.core.Attach;

/**
 * Attachment list of the old editor (NoteModifyFragment): one row per attach, pictures (types 2,
 * 3, 5) as images, the others by remark or file name. The sound rows (RecorePlay*Item) keep it as
 * their itemListener. NoteUnfold uses it too, for its sound rows (types 4 and 8) alone; the rows
 * share one player, found in rootView or added to it.
 */
public final class ItemActionListener extends BaseAdapter {
	public final Context context;
	public final View rootView;
	public final List<Attach> attaches;
	private NoteUnfold noteUnfold;
	private RecordPlayerView player;

	public ItemActionListener(Context context, View rootView, List<Attach> attaches) {
		this.context = context;
		this.rootView = rootView;
		this.attaches = attaches;
	}

	@Override
	public int getCount() {
		return attaches.size();
	}

	@Override
	public Object getItem(int position) {
		return attaches.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		int type = attaches.get(position).getAttachType();
		// View type ids must stay below getViewTypeCount (4): type 4 gives 2, type 8 gives 3,
		// types 2, 3 and 5 give 0, and any other type gives 1; for example, type 7 maps to 1, a
		// text row.
		return type == 4 ? 2 : type == 8 ? 3 : isImage(attaches.get(position)) ? 0 : 1;
	}

	private static boolean isImage(Attach attach) {
		int type = attach.getAttachType();
		return type == 2 || type == 3 || type == 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Attach attach = attaches.get(position);
		// The formatter is built on each call with the default locale and time zone, and
		// getUpdateTime is read as epoch milliseconds.
		String date = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(attach.getUpdateTime()));
		if (attach.getAttachType() == 4) {
			// convertView is reused only if it is already this row class; otherwise a new row is
			// inflated into parent.
			RecorePlayGeneralItem row = convertView instanceof RecorePlayGeneralItem ? (RecorePlayGeneralItem) convertView
					: (RecorePlayGeneralItem) LayoutInflater.from(context).inflate(R.layout.record_play_general_item, parent, false);
			row.attach = attach;
			row.itemListener = this;
			row.playerView = player();
			row.dateView.setText(date);
			row.applyTheme();
			return row;
		}
		if (attach.getAttachType() == 8) {
			RecorePlayConversationItem row = convertView instanceof RecorePlayConversationItem ? (RecorePlayConversationItem) convertView
					: (RecorePlayConversationItem) LayoutInflater.from(context).inflate(R.layout.record_play_conversation_item, parent, false);
			row.attach = attach;
			row.itemListener = this;
			row.playerView = player();
			row.dateView.setText(date);
			row.remarkView.setText(attach.getRemark());
			row.applyTheme();
			return row;
		}
		if (isImage(attach)) {
			ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
			image.setAdjustViewBounds(true);
			ImageLoader.getInstance().displayImage("file://" + attach.getAttachPath(), image);
			return image;
		}
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		String remark = attach.getRemark();
		// A non-empty remark wins; otherwise the file name is shown, so /x/notes/a.txt shows
		// a.txt, and a null path shows empty text.
		text.setText(remark != null && remark.length() > 0 ? remark
				: attach.getAttachPath() == null ? "" : new File(attach.getAttachPath()).getName());
		return text;
	}

	private RecordPlayerView player() {
		// The player is looked up once: a player already in rootView is reused, otherwise one is
		// inflated and appended, which requires rootView to be a ViewGroup.
		if (player == null) {
			player = (RecordPlayerView) rootView.findViewById(R.id.layout_record_player);
			if (player == null) {
				player = (RecordPlayerView) LayoutInflater.from(context).inflate(R.layout.record_player, (ViewGroup) rootView, false);
				((ViewGroup) rootView).addView(player);
			}
			// The player stays hidden until a row's tap makes it visible and starts playback.
			player.setVisibility(View.GONE);
		}
		return player;
	}

	public List<Attach> getAttachList() {
		return attaches;
	}

	public void setNoteUnfold(NoteUnfold noteUnfold) {
		this.noteUnfold = noteUnfold;
	}

	/** Stops playback and forgets the player, so the next row looks it up again. */
	public void reset() {
		stopPlay();
		// Clearing the cache makes the next player() call look the view up in rootView again.
		player = null;
	}

	public void stopPlay() {
		if (player != null) {
			player.stop();
		}
	}

	/** A row's delete button: the attachment leaves the list, and the unfolded note when there is one. */
	public void removeAttach(Attach attach) {
		// Playback stops first, because the removed row may be the one playing.
		stopPlay();
		attaches.remove(attach);
		if (noteUnfold != null) {
			noteUnfold.deleteAttach(attach);
		}
		notifyDataSetChanged();
	}
}
