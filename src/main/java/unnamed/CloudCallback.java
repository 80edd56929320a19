/*
 * Keeps a position and total for CenterViewRunnable, which onComplete hands to the cloud's post
 * method with this callback as its source.
 */
package unnamed;

import com.evbevan.quicknote.ui.welcome.InCloud;

public final class CloudCallback implements ThemeCallback {
	final InCloud cloud;
	final int position;
	final int total;
	public CloudCallback(InCloud cloud, int position, int total){
		this.cloud = cloud;
		this.position = position;
		this.total = total;
	}
	@Override
	public void onComplete() {
		
		cloud.post(new CenterViewRunnable(this));
		
	}

}
