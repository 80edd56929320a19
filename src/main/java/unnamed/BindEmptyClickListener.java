/*
 * Click listener for the bind screen whose onClick does nothing, so taps on its view have no
 * effect.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.more.BindFragment;

public final  class BindEmptyClickListener implements View.OnClickListener{
    final BindFragment fragment;


    public BindEmptyClickListener(BindFragment fragment ) {
    	this.fragment = fragment;
    }


	@Override
	public final void onClick(View v) {
		//do nothing
	}


}
