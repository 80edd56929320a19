/*
 * Turns a soft-input height report into a message for the fragment's scroll handler. When
 * keyboardHeight is below height it sends what 0 carrying both heights in arg1 and arg2; otherwise
 * it sends what 1 with zeros.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.evbevan.quicknote.ui.BottomMenuSoftInputFragment;

public final class ScrollListener implements SoftInputHeightListener {
	final BottomMenuSoftInputFragment fragment;

	public ScrollListener(BottomMenuSoftInputFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void scrollTo(int keyboardHeight, int height) {
		Message msg = BottomMenuSoftInputFragment.getScrollHandler(fragment).obtainMessage();
		if (keyboardHeight < height) {

			Log.d("tracer", "scrollto!" + keyboardHeight);
			msg.what = 0;
			msg.arg1 = keyboardHeight;
			msg.arg2 = height;
		} else {

			Log.d("tracer", "scrollto!" + keyboardHeight);
			msg.what = 1;
			msg.arg1 = 0;
			msg.arg2 = 0;
		}
		BottomMenuSoftInputFragment.getScrollHandler(fragment).sendMessage(msg);
	}
}
