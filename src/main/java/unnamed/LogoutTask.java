/*
 * Task that logs the current account out through the fragment's shared moreService, creating it on
 * first use. onSuccess and onError both call clearAccount, so the local account is cleared whether
 * or not the request succeeds. Only result code 0 shows a toast and stores 1 under key 12 in the
 * preference store.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evbevan.quicknote.ui.more.AccountMessageFragment;

import org.eclipse.szqd.shanji.core.Result;
import org.eclipse.szqd.shanji.core.service.MoreService;

public final class LogoutTask extends BaseAsyncTask {
	final AccountMessageFragment fragment;


	@Override
	protected final void onSuccess(Object result) {
			Result r = (org.eclipse.szqd.shanji.core.Result) result;
		    super.onSuccess(r);
		    // Cleared before the result is checked, so a null or non-zero result still clears the
		    // local account.
		    AccountMessageFragment.clearAccount(context.getApplicationContext());
        if (r != null) {
          switch (r.getResult()) {
          case 0:
        	  ToastUtils.showToast(fragment.getActivity(), "成功", Toast.LENGTH_SHORT);
        	  GlobalState.getInstance().getPreferenceStore().putLong(12, 1L);
        	  break;
          }
        }
	}


	@Override
	public final Object call() {
			String name = AccountMessageFragment.getAccount(fragment).getAccm();
			// The logout name is accm, falling back to acce when accm is null or empty.
			if (TextUtils.isEmpty(name)) {
				name = AccountMessageFragment.getAccount(fragment).getAcce();
			}
			return fragment.moreService.logout(name,AccountMessageFragment.getAccount(fragment).getAid(),AccountMessageFragment.getAccount(fragment).getPin(),AccountMessageFragment.getAccount(fragment).getToken());
	}


	protected LogoutTask( AccountMessageFragment fragment , Context context) {
		super(context);
		this.fragment = fragment;
		   if(fragment.moreService==null){
				fragment.moreService = new MoreService();
			}
		   showProgress();
	}


	   @Override    protected final void onError(Exception e) {
		     super.onError(e);
		     AccountMessageFragment.clearAccount(context.getApplicationContext());
	   }
	}
