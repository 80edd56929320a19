/*
 * Reads the account id from the private "account" preferences, where 1, the default, means no
 * account. The id is used either to fetch the Account from the settings DAO or to decide the app
 * lock, which applies only with an account, the lock flag on and a non-empty stored password.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.eclipse.szqd.shanji.core.Account;

public final class AccountUtils {
	public static Account getAccount(Context context) {
		Long aid = getAid(context);
		return aid.intValue() != 1 ? AppComponents.getInstance(context).getSettingsDao().findByAid(aid) : null;
	}

	public static Long getAid(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
		try {
			return preferences.getLong("aid", 1);
		} catch (Exception e) {
			e.printStackTrace();
			return 1l;
		}
	}

	public static boolean isAppLocked(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
		Long accid = preferences.getLong("aid", 1);
		if (accid != 1) {
			boolean isAppLock = preferences.getBoolean("is_app_lock", false);
			String password = preferences.getString("app_pwd", null);
			if (!isAppLock || TextUtils.isEmpty(password)) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
}
