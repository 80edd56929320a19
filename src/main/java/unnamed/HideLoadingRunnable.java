/*
 * Posted by OnlineLoadTask when themes arrive, to hide the empty view on the UI thread.
 */
package unnamed;

import android.view.View;

final class HideLoadingRunnable implements Runnable {
	OnlineLoadTask task;
	HideLoadingRunnable(OnlineLoadTask task){
		this.task = task;
	}
	@Override
	public void run() {
		task.fragment.emptyView.setVisibility(View.GONE);
	}
	
}
