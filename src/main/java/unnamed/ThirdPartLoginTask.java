package unnamed;

import android.widget.Toast;

import com.evbevan.quicknote.ui.account.LoginActivity;
import com.evbevan.quicknote.ui.account.LoginFragment;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.ThirdPart;
import org.eclipse.szqd.shanji.core.service.RegisterService;

/**
 * Logs in at the server (/si/tpl) with a QQ or Weibo identity. For Weibo the screen name is asked
 * for first. On result 0 the account is stored as a password login stores it, the identity is kept
 * in t11 for the next start, and the login finishes.
 */
public final class ThirdPartLoginTask extends BaseAsyncTask {
	final LoginActivity activity;
	final ThirdPart thirdPart;
	final Oauth2AccessToken weiboToken;

	public ThirdPartLoginTask(LoginActivity activity, ThirdPart thirdPart, Oauth2AccessToken weiboToken) {
		super(activity);
		this.activity = activity;
		this.thirdPart = thirdPart;
		this.weiboToken = weiboToken;
		init();
	}

	@Override
	public final Object call() {
		if (weiboToken != null) {
			UserInfo userInfo = UserInfo.parse(new UserInfoRequest(activity, "YOUR_WEIBO_APP_KEY", weiboToken)
					.requestUserInfo(Long.parseLong(weiboToken.getUid())));
			if (userInfo != null) {
				thirdPart.setName(userInfo.screenName);
			}
		}
		return new RegisterService().getThirdPartLogin(thirdPart, thirdPart.getPlatform());
	}

	@Override
	protected final void onSuccess(Object result) {
		Account account = (Account) result;
		super.onSuccess(account);
		if (account == null || account.getResult() != 0) {
			ToastUtils.showToast(activity, "登录失败", Toast.LENGTH_SHORT);
			return;
		}
		LoginFragment.handleLoginResult(activity, account);
		thirdPart.setAid(account.getAid());
		AppComponents.getInstance(activity.getApplicationContext()).getSettingsDao().saveThirdPart(thirdPart);
		activity.finishLogin();
	}

	@Override
	protected final void onError(Exception e) {
		super.onError(e);
		ErrorHandler.showError(activity, e);
	}
}
