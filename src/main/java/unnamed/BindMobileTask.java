/*
 * Task that asks MoreService to bind a mobile number using token and aid, with progress shown from
 * the constructor. On result code 0, onSuccess first logs a Binding way event. It then stores the
 * number typed into the account input through the settings DAO and passes the account's accm to
 * the bind callback. Finally it returns from the screen.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.evbevan.quicknote.ui.more.BindFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.eclipse.szqd.shanji.core.Result;
import org.eclipse.szqd.shanji.core.service.MoreService;

public final class BindMobileTask extends BaseAsyncTask{
 	final BindFragment fragment;
    String mobile=null;
    String token = null;
    String aid = null;
    MoreService service;


    protected BindMobileTask(BindFragment fragment , Context context, String token, String mobile, String aid) {
		super(context);
		this.fragment = fragment;
		this.token = token;
		this.mobile = mobile;
		this.aid = aid;
		service = new MoreService();
		showProgress();
	}


    @Override
	protected final void onSuccess(Object result) {
		   Result r = (org.eclipse.szqd.shanji.core.Result) result;
		   super.onSuccess(r);
		   if(r!=null){
			   HashMap<String, String> hashMap = new HashMap<String, String>();
				// Code 1 is failure and 100 an invalid token. A null result or any other code
				// shows nothing.
				switch (r.getResult()) {
				case 0:
					hashMap.put("Binding way", "mobile");
					MobclickAgent.onEvent(fragment.getActivity(), "Binding way", hashMap);
				    ToastUtils.showToast(fragment.getActivity(), "成功", Toast.LENGTH_SHORT);
					// The stored number is read from the account input field at this moment, using
					// the aid of the fragment's account.
					AppComponents.getInstance(context).getSettingsDao().updateMobile(BindFragment.getAccount(fragment).getAid(), BindFragment.getAccountInput(fragment).getText().toString());//账号绑定
					// 获取账号Accm
					String accm = AccountUtils.getAccount(context).getAccm();
					// The callback fires only when accm is non-null and non-empty and the fragment
					// has a callback registered.
					if (accm!=null&&!accm.equals("")&&BindFragment.getBindCallback(fragment)!=null) {
						BindFragment.getBindCallback(fragment).onResult(accm);
						Log.i("====BindFragment====", accm);
					}
					
					fragment.goBack();
					break;
				case 1:
                    ToastUtils.showToast(fragment.getActivity(), "失败", Toast.LENGTH_SHORT);
					break;
				case 100:
					ToastUtils.showToast(fragment.getActivity(), "无效token",Toast.LENGTH_SHORT);
					break;
				}
			 }
    }


	@Override
	public final Object call() {
		   return service.bindMobilePhone(token, mobile, aid);
	}
}
