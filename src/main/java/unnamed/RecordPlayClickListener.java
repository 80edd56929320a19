/*
 * Click handler that plays a recording row in the fragment's single record player view. With no
 * path yet it shows a toast and stops. For types 4 and 8 it hides any current player, then finds
 * the player layout or inflates its stub on first use. It plays the file if it exists, otherwise
 * it hides the player and shows a toast, and other types do nothing.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.note.NoteDetailFragment;
import com.evbevan.quicknote.ui.note.NoteDetailItemView;
import com.evbevan.quicknote.ui.note.NoteDetailItemViewChild;
import com.evbevan.quicknote.ui.record.RecordPlayerView;

import java.io.File;

import org.eclipse.szqd.shanji.core.Attach;

public final class RecordPlayClickListener implements android.view.View.OnClickListener {
	final NoteDetailItemViewChild child;
	@Override
	public final void onClick(View v) {
		NoteDetailItemView itemView = NoteDetailItemViewChild.getItemView(child);
		Attach attach = NoteDetailItemViewChild.getAttach(child);
		NoteDetailFragment fragment = itemView.adapter.fragment;
		if (TextUtils.isEmpty(attach.getAttachPath())) {
			Toast.makeText(fragment.getActivity(), "录音还没下载完成",
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			if (attach.getAttachType() == 4 || attach.getAttachType() == 8) {
				if (fragment.recordPlayer != null) {
					fragment.recordPlayer.setVisibility(View.GONE);
				}
				fragment.recordPlayer = null;
				fragment.recordPlayer = (RecordPlayerView) fragment
						.getView().findViewById(R.id.layout_record_player);
				if (fragment.recordPlayer == null) {
					ViewStub stub = (ViewStub) fragment.getView().findViewById(
							R.id.record_player);
					fragment.recordPlayer = (RecordPlayerView) stub
							.inflate();
				}
				String path = attach.getAttachPath();
				if (new File(path).exists()) {
					fragment.recordPlayer.setVisibility(View.VISIBLE);
					fragment.recordPlayer.play(path,
							path.substring(path.lastIndexOf(".") + 1));
				} else {
					fragment.recordPlayer
							.setVisibility(
									View.INVISIBLE);
					Toast.makeText(fragment.getActivity(), "文件不存在",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	
	public RecordPlayClickListener(NoteDetailItemViewChild child2) {
		child = child2;
	}

}
