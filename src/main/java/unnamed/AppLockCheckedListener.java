/*
 * Reacts to the app-lock switch. It first records the new state as a MobclickAgent event. When the
 * switch is turned on with no stored password, it opens the password keyboard screen for result
 * code 0x121. Otherwise it shows the password settings layout when on and hides it when off. In
 * every case the switch state is saved under is_app_lock.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.evbevan.quicknote.ui.applock.AppPwdKeyboardActvity;
import com.evbevan.quicknote.ui.more.AppPwdProtectFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class AppLockCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AppPwdProtectFragment fragment;


    public AppLockCheckedListener(AppPwdProtectFragment fragment) {
        this.fragment = fragment;
    }


    @Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		LogUtil2.logDebug("jdoe", "onCheckedChanged = " + isChecked);
	
		
		HashMap<String, String> map_Pwd=new HashMap<String, String>();
		map_Pwd.put("(More)Privacy situation", String.valueOf(isChecked));
		MobclickAgent.onEvent(fragment.getActivity(), "(More)Privacy situation", map_Pwd);
		
		if (isChecked) {
			// A null or empty app_pwd means no password exists yet, so one must be created before
			// the settings layout is shown.
			if (TextUtils.isEmpty(AppPwdProtectFragment.getPreferences(fragment).getString("app_pwd", null))) {
				Intent intent = new Intent(fragment.getActivity(), AppPwdKeyboardActvity.class);
				intent.putExtra("type", false);
				fragment.startActivityForResult(intent, 0x121);
			} else {
				AppPwdProtectFragment.getPwdSettingLayout(fragment).setVisibility(View.VISIBLE);
			}
		} else {
			AppPwdProtectFragment.getPwdSettingLayout(fragment).setVisibility(View.GONE);
		}
		AppPwdProtectFragment.getPreferences(fragment).edit().putBoolean("is_app_lock", isChecked).commit();
	}


}
