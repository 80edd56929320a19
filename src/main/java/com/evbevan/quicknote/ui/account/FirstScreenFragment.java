package com.evbevan.quicknote.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbevan.quicknote.ui.BaseFragment;
import com.szqd.quicknote.R;

import de.greenrobot.event.EventBus;

/**
 * The first page of LoginActivity: log in, register, QQ or Weibo, or go on without an account.
 * Going on without an account posts 1 on EventBus, which LoginActivity answers with result 273.
 * The settings open LoginActivity with extra "setting" and get no such choice.
 */
public class FirstScreenFragment extends BaseFragment implements View.OnClickListener {

	private LoginActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.account_first_screen, container, false);
		activity = (LoginActivity) getActivity();
		rootView.findViewById(R.id.first_screen_login).setOnClickListener(this);
		rootView.findViewById(R.id.first_screen_register).setOnClickListener(this);
		rootView.findViewById(R.id.login_qq).setOnClickListener(this);
		rootView.findViewById(R.id.login_sina).setOnClickListener(this);
		rootView.findViewById(R.id.first_screen_local).setOnClickListener(this);
		// Opened from the settings (extra "setting"), the app is already in use without an
		// account: Back leads there, so the page does not offer it again.
		if (activity.getIntent().getBooleanExtra("setting", false)) {
			rootView.findViewById(R.id.first_screen_local).setVisibility(View.GONE);
		}
		return rootView;
	}

	/**
	 * Puts the fragment over this page in layout_replace; Back comes back here.
	 */
	private void showFragment(BaseFragment fragment) {
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_in, 0, 0, R.anim.fragment_out);
		ft.replace(R.id.layout_replace, fragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_screen_login:
			showFragment(new LoginFragment());
			break;
		case R.id.first_screen_register:
			showFragment(new RegisterFragment());
			break;
		case R.id.login_qq:
			activity.loginQq();
			break;
		case R.id.login_sina:
			activity.loginSina();
			break;
		case R.id.first_screen_local:
			// The welcome pages are not shown again once the app is used without an account.
			activity.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
					.putBoolean("isShowLocalAccess", false).commit();
			EventBus.getDefault().post(1);
			break;
		default:
			break;
		}
	}
}
