package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.evbevan.quicknote.ui.welcome.InCloud;

public final class CloudClickListener implements OnClickListener {
	  final InCloud fragment;
	  public CloudClickListener(InCloud fragment){
		  this.fragment = fragment;
	  }
	/**
	 * The count grows on every click; the listener is told from the third click onward.
	 */
	@Override
	public void onClick(View v) {
		
		InCloud.increaseClickCount(fragment);
		int clickTime = InCloud.getClickCount(fragment);
		if(clickTime >=3){
			if(InCloud.getListener(fragment) !=null){
				InCloud.getListener(fragment).onComplete();
			}
		}
	}
}
