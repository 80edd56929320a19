/*
 * Hosts the settings screen: onCreate sets the container layout and adds a SettingFragment into
 * it, and the four init hooks that BaseActivity requires are left empty. Back presses pop the
 * fragment back stack while more than one entry remains, and otherwise finish the activity.
 * Activity results are also handed to the Umeng social SSO handler for that request code, and
 * onResume/onPause bracket the page for Umeng analytics.
 */
package com.evbevan.quicknote.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class SettingActivity extends BaseActivity {

	@Override
	protected final void initTitle() {

	}

	@Override
	protected final void initViews() {

	}

	@Override
	protected final void initListeners() {

	}

	@Override
	protected final void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		// R.id.layout_more is the same container that SettingLayout later replaces for the
		// product-info and password screens.
		this.addFragment(new SettingFragment(), R.id.layout_more);
	}

	@Override
	public void onBackPressed() {
		FragmentManager fgmManager = getSupportFragmentManager();
		// With two entries one is popped; with a single entry left, the activity finishes instead
		// of popping it.
		if (fgmManager.getBackStackEntryCount() > 1) {
			fgmManager.popBackStack();
		} else {
			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// getSsoHandler gives null for request codes with no SSO handler, and such results go only
		// to super.
		UMSocialService mController = UMServiceFactory.getUMSocialService(
				"com.szqd.quicknote", RequestType.SOCIAL);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart/onResume here and onPageEnd/onPause in onPause must use the same page name
		// so the session and page durations pair up.
		MobclickAgent.onPageStart("(More)Frequency & duration");
		MobclickAgent.onResume(this, "(More)Frequency & duration",
				"MoreActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("(More)Frequency & duration");
		MobclickAgent.onPause(this);
	}

}
