package unnamed;

import android.widget.Toast;

import com.evbevan.quicknote.ui.account.LoginActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.eclipse.szqd.shanji.core.ThirdPart;
import org.json.JSONObject;

/**
 * Answer of the QQ sign-in started by LoginActivity.loginQq. A valid session logs in at the server
 * with the QQ identity; an error or a cancel leaves the user logged out.
 */
public final class LoginQqListener implements IUiListener {
	final LoginActivity activity;

	public LoginQqListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete(Object response) {
		Tencent tencent = LoginActivity.getTencent(activity);
		if (tencent == null || !tencent.isSessionValid()) {
			return;
		}
		ThirdPart thirdPart = new ThirdPart();
		// 1 is Weibo, any other platform is QQ.
		thirdPart.setPlatform(2);
		thirdPart.setToken(tencent.getAccessToken());
		thirdPart.setUid(tencent.getOpenId());
		// Kept in ms; HomeActivity gives it back to Tencent as seconds.
		if (response instanceof JSONObject) {
			thirdPart.setExpiresIn(((JSONObject) response).optLong("expires_in") * 1000L);
		}
		new ThirdPartLoginTask(activity, thirdPart, null).execute();
	}

	@Override
	public final void onError(UiError uiError) {
		ToastUtils.showToast(activity, "QQ登录失败", Toast.LENGTH_SHORT);
	}

	@Override
	public final void onCancel() {
	}
}
