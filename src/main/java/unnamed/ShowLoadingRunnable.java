/*
 * Posted by OnlineLoadTask when no themes came back, to show the empty view on the UI thread.
 */
package unnamed;

import android.view.View;

final class ShowLoadingRunnable implements Runnable {
	OnlineLoadTask task;
	ShowLoadingRunnable(OnlineLoadTask task){
		this.task = task;
	}
	@Override
	public void run() {
		task.fragment.emptyView.setVisibility(View.VISIBLE);
	}
	
}
