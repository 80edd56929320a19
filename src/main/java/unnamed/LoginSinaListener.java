package unnamed;

import android.os.Bundle;
import android.widget.Toast;

import com.evbevan.quicknote.ui.account.LoginActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import org.eclipse.szqd.shanji.core.ThirdPart;

/**
 * Answer of the Weibo sign-in started by LoginActivity.loginSina. A valid token is kept on the
 * activity and logs in at the server with the Weibo identity; a cancel leaves the user logged out.
 */
public final class LoginSinaListener implements WeiboAuthListener {
	final LoginActivity activity;

	public LoginSinaListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete(Bundle values) {
		Oauth2AccessToken accessToken = LoginActivity.setAccessToken(activity, Oauth2AccessToken.parseAccessToken(values));
		if (accessToken == null || !accessToken.isSessionValid()) {
			ToastUtils.showToast(activity, "微博登录失败", Toast.LENGTH_SHORT);
			return;
		}
		ThirdPart thirdPart = new ThirdPart();
		thirdPart.setPlatform(1);
		thirdPart.setToken(accessToken.getToken());
		thirdPart.setUid(accessToken.getUid());
		// The moment the token ends, as HomeActivity reads it back.
		thirdPart.setExpiresIn(accessToken.getExpiresTime());
		new ThirdPartLoginTask(activity, thirdPart, accessToken).execute();
	}

	@Override
	public final void onWeiboException(WeiboException e) {
		ToastUtils.showToast(activity, "微博登录失败", Toast.LENGTH_SHORT);
	}

	@Override
	public final void onCancel() {
	}
}
