package unnamed;

import com.evbevan.quicknote.ui.account.LoginActivity;

/**
 * Starts the third-party login the activity was opened for: direct_login 1 is QQ, 2 is Weibo.
 */
public final class DirectLoginRunnable implements Runnable {
	final LoginActivity activity;

	public DirectLoginRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		switch (activity.directLogin) {
		case 1:
			activity.loginQq();
			break;
		case 2:
			activity.loginSina();
			break;
		default:
			break;
		}
	}
}
