/*
 * Task that asks MoreService to bind an email address to the account given by aid and token. The
 * constructor stores the inputs and shows progress right away. onSuccess turns the result code
 * into a toast, and on success it also records a Binding way event and returns from the bind
 * screen. onError passes the exception to ErrorHandler.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.evbevan.quicknote.ui.more.BindFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.eclipse.szqd.shanji.core.Result;
import org.eclipse.szqd.shanji.core.service.MoreService;

public final class BindEmailTask extends BaseAsyncTask{
 	final  BindFragment fragment;
    String email = null;
    String token = null;
    String aid = null;
    MoreService service;


    @Override
	protected final void onSuccess(Object result) {
		   Result r = (org.eclipse.szqd.shanji.core.Result) result;
		   super.onSuccess(r);
		   if(r!=null){
			   HashMap<String, String> hashMap = new HashMap<String, String>();
				// 0 means the verification mail was sent, 1 is failure, 2 means the email already
				// exists and 100 is an invalid token. A null result or any other code shows
				// nothing.
				switch (r.getResult()) {
				case 0:
					hashMap.put("Binding way", "Email");
					MobclickAgent.onEvent(fragment.getActivity(), "Binding way",hashMap);
					ToastUtils.showToast(fragment.getActivity(), "认证邮件已经发出至"+email+"，请及时查收", Toast.LENGTH_LONG);
                    fragment.goBack();
					break;
				case 1:
                    // This branch toasts through the task's context rather than the fragment's
                    // activity.
                    Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					ToastUtils.showToast(fragment.getActivity(), "邮箱已存在", Toast.LENGTH_SHORT);
					break;
				case 100:
					ToastUtils.showToast(fragment.getActivity(), "无效token",Toast.LENGTH_SHORT);
					break;
				}
			 }
    }


	@Override    public final Object call() {
    	// Arguments are in a different order from the constructor: token comes before aid here.
    	return service.bindEmail(token, aid, email);
    }


	protected BindEmailTask(BindFragment fragment , Context context, String aid, String token, String email) {
		super(context);
		this.fragment  =fragment;
		this.email = email;
		this.token = token;
		this.aid = aid;
		service = new MoreService();
		showProgress();
	}


    @Override    protected final void onError(Exception e) {
	     super.onError(e);
	     ErrorHandler.showError(this.fragment.getActivity(), e);
    }
}
