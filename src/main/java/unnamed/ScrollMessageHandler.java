/*
 * Runs scroll actions on the thread whose Looper created it: what 0 scrolls the fragment to its
 * input, what 1 resets the scroll, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evbevan.quicknote.ui.BottomMenuSoftInputFragment;

public final class ScrollMessageHandler extends Handler {

	final BottomMenuSoftInputFragment fragment;

	public ScrollMessageHandler(BottomMenuSoftInputFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.scrollToInput();
			break;
		case 1:
			BottomMenuSoftInputFragment.resetScroll();
			break;
		}
		super.handleMessage(msg);
	}
}
