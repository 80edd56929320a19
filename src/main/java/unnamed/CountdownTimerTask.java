/*
 * Timer task that lowers the bind screen's countdown on each run. While the fragment still has an
 * activity, it posts CountdownUiRunnable to the UI thread.
 */
package unnamed;

import com.evbevan.quicknote.ui.more.BindFragment;

import java.util.TimerTask;

public final class CountdownTimerTask extends TimerTask{
	final BindFragment fragment;


	public CountdownTimerTask(BindFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public final void run() {
		BindFragment.decreaseCountdown(fragment);
		if(fragment.getActivity()!=null){
			fragment.getActivity().runOnUiThread(new CountdownUiRunnable(this));
		}
	}


}
