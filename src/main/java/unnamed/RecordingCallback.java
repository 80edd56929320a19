/*
 * Receives recording dialog events and turns a saved recording into an attachment of type 8 for
 * speech or 4 otherwise. On save it decides whether the returned text becomes the attach remark or
 * goes into the note body. It then adds the attach to the adapter and, when the file exists, fills
 * its metadata and queues pending op 4. Finishing without saving only stops recording.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.note.NoteDetailFragment;

import java.io.File;
import java.util.Iterator;

import org.eclipse.szqd.shanji.core.Attach;

public final class RecordingCallback implements RecordingDialogCallback {
	final NoteDetailFragment fragment;
	final boolean isSpeech;

	@Override
	public final void onRecordingStart() {
		Log.d(NoteDetailFragment.class.getSimpleName(), "RecordingDialogFragment——onStart");
	}
	@Override
	public final void onRecordingFinish() {
		Log.d(NoteDetailFragment.class.getSimpleName(), "RecordingDialogFragment——onFinish");
		NoteDetailFragment.stopRecording(fragment);
	}
	@Override
	public final void onRecordingSaved(String remarkText, File recordingFile) {
		Attach attach = new Attach();
		if (isSpeech) {
			attach.setAttachType(8);
		} else {
			attach.setAttachType(4);
		}
		// Jumps to list position 130, the same position NoteDetailHandler selects while growing
		// the footer.
		NoteDetailFragment.getDetailListView(fragment).setSelection(130);

		// The text stays as the attach remark when it is null, when fragment.remarkBgVisible is false,
		// or when it equals the net_exception string.
		if (remarkText == null || !fragment.remarkBgVisible || remarkText.equals(fragment.getActivity().getResources().getString(R.string.net_exception))) {
			attach.setRemark(remarkText);
		} else {
			// Text moves into the body only for the first type 8 attachment; any type 8 already in
			// the attach list or among the pending-op keys keeps it as a remark.
			boolean isFirstSpeech = true;
			// Skipped when the attach list is null and no ops are pending, leaving isFirstSpeech
			// true.
			if (NoteDetailFragment.getAttaches(fragment) != null || NoteDetailFragment.getPendingOps(fragment).size() != 0) {
				if (NoteDetailFragment.getAttaches(fragment) != null) {
					Iterator<Attach> iter = NoteDetailFragment.getAttaches(fragment).iterator();
					while (iter.hasNext()) {
						Attach temp = iter.next();
						if (temp.getAttachType() == 8) {
							isFirstSpeech = false;
							break;
						}
					}
				}
				Iterator<Attach> iter = NoteDetailFragment.getPendingOps(fragment).keySet().iterator();
				while (iter.hasNext()) {
					Attach temp = iter.next();
					if (temp.getAttachType() == 8) {
						isFirstSpeech = false;
						break;
					}
				}
			}
			if (!isFirstSpeech) {
				attach.setRemark(remarkText);
			} else {
				if (TextUtils.isEmpty(NoteDetailFragment.getContentEdit(fragment).getText())) {
					NoteDetailFragment.getContentEdit(fragment).setText(remarkText);
				} else {
					// Appends in parentheses: body "Buy milk" with text "at six" becomes "Buy
					// milk(at six)".
					NoteDetailFragment.getContentEdit(fragment).setText(
							String.format("%s(%s)", NoteDetailFragment.getContentEdit(fragment)
							.getText(), remarkText));
				}
				// The remark is emptied because the text now lives in the body.
				attach.setRemark("");
			}
		}
		NoteDetailFragment.getAdapter(fragment).add(attach);
		attach.setAttachPath(recordingFile.getPath());
		NoteDetailFragment.getAdapter(fragment).notifyDataSetChanged();
		NoteDetailFragment.getAdapter(fragment).readOnly = false;
		File savedFile = new File(attach.getAttachPath());
		// Metadata comes from the saved file; a missing file leaves the attach in the list with no
		// pending op.
		if (savedFile.exists()) {
			attach.setAid(fragment.account.getAid());
			attach.setAttachId(0L);
			attach.setDocumentName(Attach.getDocumentName(savedFile.getName()));
			attach.setSuffix(Attach.getSuffixName(savedFile.getPath()));
			attach.setAttachSize((int) savedFile.length());
			fragment.addPendingOp(attach, 4);
		}

		NoteDetailFragment.stopRecording(fragment);
	}

	public RecordingCallback(NoteDetailFragment noteDetailFragment, boolean isSpeech2) {
		fragment = noteDetailFragment;
		isSpeech = isSpeech2;
	}
}
