/*
 * Handler, bound to the creating thread's looper, that resizes the list footer and starts
 * recording. Message 0 grows the footer by scrollDelta and jumps to position 130, and 1 and 2
 * start recording with true or false. Message 3 fills the footer to root height and selects arg1,
 * 4 sizes it to root minus arg1 minus title height, and 5 collapses it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;

import com.evbevan.quicknote.ui.note.NoteDetailFragment;

public final class NoteDetailHandler extends Handler {
	final NoteDetailFragment fragment;
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 设置footer高度
		case 0:
			AbsListView.LayoutParams params = (AbsListView.LayoutParams)NoteDetailFragment.getFooterView(fragment).getLayoutParams();
			params.height += fragment.scrollDelta;
			NoteDetailFragment.getFooterView(fragment).requestLayout();
			NoteDetailFragment.getDetailListView(fragment).setSelection(130);
			break;
		case 1:
			NoteDetailFragment.startRecording(fragment, true);
			break;
		case 2:
			NoteDetailFragment.startRecording(fragment, false);
			break;
		case 3:
			AbsListView.LayoutParams params2 = (AbsListView.LayoutParams)NoteDetailFragment.getFooterView(fragment).getLayoutParams();
			params2.height = NoteDetailFragment.getRootView(fragment).getHeight();
			NoteDetailFragment.getFooterView(fragment).requestLayout();
			NoteDetailFragment.getDetailListView(fragment).setSelection(msg.arg1);
			break;
		case 4:
			AbsListView.LayoutParams params3 = (AbsListView.LayoutParams)NoteDetailFragment.getFooterView(fragment).getLayoutParams();
			int height = NoteDetailFragment.getRootView(fragment).getHeight() - msg.arg1 - NoteDetailFragment.getTitleView(fragment).getHeight();
			// Clamped at zero: root 1800, item 1400 and title 500 give -100, so the footer becomes
			// 0.
			params3.height = height > 0 ? height : 0;
			NoteDetailFragment.getFooterView(fragment).requestLayout();
			break;
		case 5:
			AbsListView.LayoutParams params4 = (AbsListView.LayoutParams)NoteDetailFragment.getFooterView(fragment).getLayoutParams();
			params4.height = 0;
			NoteDetailFragment.getFooterView(fragment).requestLayout();
			break;
		}
	}
	public NoteDetailHandler(NoteDetailFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
