/*
 * Task that asks MoreService to change the account password from its token, aid, old and new
 * password. The constructor stores the inputs and shows progress. onSuccess turns the result code
 * into a toast, and on code 0 it also sends a broadcast with the com.evbevan.weiji.login action
 * through the task's context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evbevan.quicknote.ui.more.ChangePwdFragment;

import org.eclipse.szqd.shanji.core.Result;
import org.eclipse.szqd.shanji.core.service.MoreService;

public final class ChangePwdTask extends BaseAsyncTask {
	final ChangePwdFragment fragment;
	private String oldPwd;
	private String newPwd;
	private String aid;
	private String token;
	private MoreService service;


	protected ChangePwdTask(ChangePwdFragment fragment,Context context, String oldPwd, String newPwd, String aid, String token) {
		super(context);
		this.fragment=fragment;
		this.oldPwd = oldPwd;
		this.newPwd = newPwd;
		this.aid = aid;
		this.token = token;
		this.service = new MoreService();
		this.showProgress();
	}


	@Override
	protected final void onSuccess(Object result) {
		Result r = (Result) result;
		super.onSuccess(r);
		if (r!=null) {
			// Code 1 means the old password was wrong and 100 an invalid token. Any other code, or
			// a null result, shows nothing.
			switch (r.getResult()) {
			case 0:
				ToastUtils.showToast(fragment.getActivity(), "修改成功",Toast.LENGTH_SHORT);
				Intent intent = new Intent();
		    	intent.setAction("com.evbevan.weiji.login");
		    	context.sendBroadcast(intent);
			   break;
			case 1:
				ToastUtils.showToast(fragment.getActivity(), "原密码输入错误",Toast.LENGTH_SHORT);
				break;
			case 100:
				ToastUtils.showToast(fragment.getActivity(), "无效的token",Toast.LENGTH_SHORT);
				break;
			}
		}
	}


	@Override
	public final Object call() {
		return service.changePwd(token,aid,oldPwd,newPwd);
	}
}
