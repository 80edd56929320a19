package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.evbevan.quicknote.ui.account.LoginActivity;
import com.evbevan.quicknote.ui.account.LoginFragment;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.service.RegisterService;

/**
 * Logs in with account and password (/si/al). On result 0 the account name is kept for the next
 * login, the account and its categories are stored and the login finishes.
 */
public final class LoginTask extends BaseAsyncTask {
	final LoginFragment fragment;
	String account;
	String password;

	public LoginTask(LoginFragment fragment, Context context, String account, String password) {
		super(context);
		this.fragment = fragment;
		this.account = account;
		this.password = password;
		init();
	}

	@Override
	public final Object call() {
		return new RegisterService().getLogin(account, password);
	}

	@Override
	protected final void onSuccess(Object result) {
		Account a = (Account) result;
		super.onSuccess(a);
		if (a == null) {
			return;
		}
		LoginActivity activity = LoginFragment.getLoginActivity(fragment);
		// Codes: 0 ok, 1 no such account, 2 wrong password.
		switch (a.getResult()) {
		case 0:
			activity.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("name_account", account).commit();
			LoginFragment.handleLoginResult(activity, a);
			activity.finishLogin();
			break;
		case 1:
			ToastUtils.showToast(activity, "账号不存在", Toast.LENGTH_SHORT);
			break;
		case 2:
			ToastUtils.showToast(activity, "密码错误", Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

	@Override
	protected final void onError(Exception e) {
		super.onError(e);
		ErrorHandler.showError(fragment.getActivity(), e);
	}
}
