/*
 * Task that asks a new MoreService to resend the verification mail for the current account, using
 * its acce and token. Unlike the bind tasks, it shows progress in onPreExecute rather than in the
 * constructor. onSuccess turns the result code into a toast, and onError passes the exception to
 * ErrorHandler.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.evbevan.quicknote.ui.more.AccountMessageFragment;

import org.eclipse.szqd.shanji.core.Result;
import org.eclipse.szqd.shanji.core.service.MoreService;

public final class EmailVerifyTask extends BaseAsyncTask {
	final AccountMessageFragment fragment;


	public EmailVerifyTask(AccountMessageFragment fragment, Context context) {
      super(context);
      this.fragment = fragment;
	}


	@Override
	protected final void onSuccess(Object result) {
		   Result r = (org.eclipse.szqd.shanji.core.Result) result;
		   super.onSuccess(r);
		   if(r!=null){
			 // 0 names the address the mail went to, 1 means the email is unknown, 2 a send
			 // failure and 100 an invalid token. Other codes show nothing.
			 switch (r.getResult()) {
			case 0:
				ToastUtils.showToast(fragment.getActivity(), "认证邮件已经发出至"+AccountMessageFragment.getAccount(fragment).getAcce()+"，请及时查收", Toast.LENGTH_SHORT);
				break;
			case 1:
				ToastUtils.showToast(fragment.getActivity(), "email不存在", Toast.LENGTH_SHORT);
				break;
			case 2:
				ToastUtils.showToast(fragment.getActivity(), "发送失败", Toast.LENGTH_SHORT);
				break;
			case 100:
				ToastUtils.showToast(fragment.getActivity(), "无效的token",Toast.LENGTH_SHORT);
				break;
			 }
		 }
		 }


	@Override
	public final Object call() {
		   return new MoreService().emailVerify(AccountMessageFragment.getAccount(fragment).getAcce(),AccountMessageFragment.getAccount(fragment).getToken());
	}


	   @Override    protected final void onPreExecute() {
		     super.onPreExecute();
		     showProgress();
		 }


	   @Override    protected final void onError(Exception e) {
		     super.onError(e);
		     ErrorHandler.showError(fragment.getActivity(), e);
		 }
	}
