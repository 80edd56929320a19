/*
 * Drives the two-step bind flow from one submit button. While the account layout is visible, bind
 * type 2 sends a phone code for a valid number, and any other type starts an email bind for a
 * valid address. Once that layout is hidden, the entered code goes to BindMobileTask if
 * isFourDigitCode accepts it.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.evbevan.quicknote.ui.more.BindFragment;

public final class BindSubmitClickListener implements View.OnClickListener {
    final BindFragment fragment;


    public BindSubmitClickListener(BindFragment fragment) {
    	this.fragment = fragment;
    }


	@Override    public final void onClick(View v) {
		   // The account layout's visibility decides which step this click handles.
		   if(BindFragment.getAccountLayout(fragment).getVisibility()==View.VISIBLE){
			  String data
			  = BindFragment.getAccountInput(fragment).getText().toString();

			  if(BindFragment.getBindType(fragment)==2){
			   if(InputValidator.isPhoneNumber(data)){
				  new SendPhoneCodeTask(fragment, fragment.getActivity(), data).execute();
				  // This path sends without checking the countdown, unlike the resend control.
				  BindFragment.startCountdown(fragment);
			   }else{
				   ToastUtils.showToast(fragment.getActivity(), "手机号码格式不对", Toast.LENGTH_SHORT);
			   }
			  }else {
				 if(InputValidator.isEmail(data)){
				   new BindEmailTask(fragment, fragment.getActivity(), BindFragment.getAccount(fragment).getAid()+"", BindFragment.getAccount(fragment).getToken(), data).execute();
				 }else{
					 ToastUtils.showToast(fragment.getActivity(), "邮箱号码格式不对", Toast.LENGTH_SHORT);
				 }
				}
		   }else{//绑定手机号码
			   String code
               = BindFragment.getCodeInput(fragment).getText().toString();
			   // A rejected code stops here with a toast and no request.
			   if(InputValidator.isFourDigitCode(code)){
				   new BindMobileTask(fragment, fragment.getActivity(), BindFragment.getAccount(fragment).getToken(), code, BindFragment.getAccount(fragment).getAid()+"").execute();
			   }else{
				  ToastUtils.showToast(fragment.getActivity(), "验证码不对", Toast.LENGTH_SHORT);
			   }
		   }
	}
}
