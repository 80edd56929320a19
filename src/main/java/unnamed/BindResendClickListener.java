/*
 * Resends the phone verification code from the bind screen. If the account field holds a phone
 * number and the countdown has reached zero or below, it starts SendPhoneCodeTask and restarts the
 * countdown. While the countdown is still positive, it shows a toast with the remaining value
 * instead. Text that is not a phone number is silently ignored.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.more.BindFragment;

public final class BindResendClickListener implements View.OnClickListener {
    final BindFragment fragment;


    public BindResendClickListener (BindFragment fragment) {
      this.fragment = fragment;
    }


	@Override    public final void onClick(View v) {
		    String data
			  = BindFragment.getAccountInput(fragment).getText().toString();
		if(InputValidator.isPhoneNumber(data)){
			if(BindFragment.getCountdown(fragment)<=0){
				   new SendPhoneCodeTask(fragment, fragment.getActivity(), data).execute();
				   BindFragment.startCountdown(fragment);
			   }else{
				   ToastUtils.showToast(fragment.getActivity(), String.format(fragment.getActivity().getString(R.string.register_resend_code_toast), BindFragment.getCountdown(fragment)), Toast.LENGTH_SHORT);
			   }
			
			}
			   
	}
}
