package com.evbevan.quicknote.ui.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.szqd.quicknote.R;

import unnamed.AccountUtils;
import unnamed.AppLockCheckedListener;
import unnamed.AppPwdEmptyClickListener;
import unnamed.AppPwdProtectClickListener;
import unnamed.AppPwdSetClickListener;

/**
 * App lock page: the lock switch (prefs "account", is_app_lock) and, while the lock is on, the row
 * that sets a new password on the keyboard screen.
 */
public class AppPwdProtectFragment extends SlidingCloseFragment {
	private SharedPreferences preferences;
	private View pwdSettingLayout;
	private CheckBox lockSwitch;

	public static SharedPreferences getPreferences(AppPwdProtectFragment fragment) {
		return fragment.preferences;
	}

	public static View getPwdSettingLayout(AppPwdProtectFragment fragment) {
		return fragment.pwdSettingLayout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		preferences = getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);
		View rootView = inflater.inflate(R.layout.more_app_pwd_protect, container, false);
		pwdSettingLayout = rootView.findViewById(R.id.app_pwd_setting_layout);
		lockSwitch = (CheckBox) rootView.findViewById(R.id.app_pwd_lock_switch);
		boolean locked = AccountUtils.isAppLocked(getActivity());
		lockSwitch.setChecked(locked);
		pwdSettingLayout.setVisibility(locked ? View.VISIBLE : View.GONE);
		lockSwitch.setOnCheckedChangeListener(new AppLockCheckedListener(this));
		pwdSettingLayout.setOnClickListener(new AppPwdSetClickListener(this));
		rootView.setOnClickListener(new AppPwdEmptyClickListener(this));
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitleBar();
		setTitleText("密码保护");
		getBackButton().setOnClickListener(new AppPwdProtectClickListener(this));
	}

	/**
	 * The keyboard screen opened by the switch (0x121): a password set shows its row; leaving it
	 * without one turns the switch off again.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 0x121) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			pwdSettingLayout.setVisibility(View.VISIBLE);
		} else {
			lockSwitch.setChecked(false);
		}
	}
}
