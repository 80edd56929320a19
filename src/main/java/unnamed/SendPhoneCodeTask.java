/*
 * Task that asks RegisterService for a mobile verification code for the bind flow, always passing
 * the type string 5. On result code 0, it moves the bind screen to its code step and relabels the
 * submit and send-code buttons. Codes 1 and 2 show failure or number-in-use toasts, and onError
 * hands the exception to ErrorHandler.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.evbevan.quicknote.ui.more.BindFragment;

import org.eclipse.szqd.shanji.core.PhoneCode;
import org.eclipse.szqd.shanji.core.service.RegisterService;

public final class SendPhoneCodeTask extends BaseAsyncTask {
	final BindFragment fragment;
	String phone = null;
	RegisterService service;


	protected SendPhoneCodeTask(BindFragment fragment, Context context, String phone) {
		super(context);
		this.fragment = fragment;
		this.phone = phone;
		this.service = new  RegisterService();
		this.showProgress();
	}


    @Override    protected final void onSuccess(Object result) {
		   PhoneCode r = (PhoneCode) result;
		   super.onSuccess(r);
		   if(r!=null){
				switch (r.getResult()) {
				case 0:
                    Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show();
                    BindFragment frag = fragment;
                    // Hiding the input panel and showing the code panel puts the screen into its
                    // code-entry state.
                    frag.inputPanel.setVisibility(View.GONE);
                    frag.codePanel.setVisibility(View.VISIBLE);
                    frag.submitButton.setText("提交验证码");
                    frag.sendCodeButton.setText("重发");
					break;
				case 1:
                    Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					ToastUtils.showToast(fragment.getActivity(), "注册或绑定手机时手机号已存在", Toast.LENGTH_SHORT);
					break;
				}
			 }
    }


	@Override
	public final Object call() {
			 return service.getMobileAuthCode(phone, "5");
	 }


	@Override
	protected final void onError(Exception e) {
	     super.onError(e);
	     ErrorHandler.showError(fragment.getActivity(), e);
	 }
}
