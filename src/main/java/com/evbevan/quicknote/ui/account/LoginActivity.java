/*
 * Runs the account flow in one activity, swapping fragments into R.id.layout_replace and adding
 * each to the back stack. The content change caused by setContentView adds the first-screen
 * fragment when the container is empty. On a fresh start that is a first install, or while the
 * account flag isShowLocalAccess is true, the welcome fragment then replaces it. EventBus delivers
 * an Integer that closes the activity with a result, or the string "login" that shows the welcome
 * page again. QQ and Weibo sign-in create their SDK objects lazily and get activity results
 * forwarded through onActivityResult; finishLogin returns RESULT_OK and starts a sync.
 */
package com.evbevan.quicknote.ui.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.szqd.quicknote.R;
import com.tencent.tauth.Tencent;
import com.evbevan.quicknote.ui.welcome.WelcomeFragment;
import com.evbevan.quicknote.uninstall.JavaDeamonMainRunner;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import unnamed.AppComponents;
import unnamed.DirectLoginRunnable;
import unnamed.LoginQqListener;
import unnamed.LoginSinaListener;
import unnamed.TodoHelper;

public class LoginActivity extends FragmentActivity {
	private AuthInfo authInfo;
	private SsoHandler ssoHandler;
	/**
	 * Written only through the static setter and read back through the static getter; no code in
	 * this class assigns it directly.
	 */
	private Oauth2AccessToken accessToken;
	private Tencent tencent;

	/**
	 * Created with the activity on the main thread, so runnables posted to it run on the main
	 * thread.
	 */
	Handler handler = new Handler();

	/**
	 * Read from the "direct_login" intent extra; any nonzero value makes onContentChanged post the
	 * direct-login runnable.
	 */
	public int directLogin;

	/**
	 * Static accessors let listener classes outside this class reach private state; the setter
	 * returns the token it just stored.
	 */
	public static Oauth2AccessToken setAccessToken(LoginActivity activity, Oauth2AccessToken accessToken) {
		activity.accessToken = accessToken;
		return accessToken;
	}

	public static Tencent getTencent(LoginActivity activity) {
		return activity.tencent;
	}

	public static Oauth2AccessToken getAccessToken(LoginActivity activity) {
		return activity.accessToken;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	    // Must be read before setContentView, because setContentView calls onContentChanged, which
	    // already checks this field.
	    directLogin = getIntent().getIntExtra("direct_login", 0);
		setContentView(R.layout.account_login);
		// 判断是否第一次启动
		SharedPreferences firstInstallSharedPreferences = this.getSharedPreferences("first_install", MODE_PRIVATE);
		boolean isFirstInstall = firstInstallSharedPreferences.getBoolean(
				"is_first_install", true);
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"account", Context.MODE_PRIVATE);
		boolean isShowLocalAccess = sharedPreferences.getBoolean("isShowLocalAccess",
				true);
		// A non-null state bundle means the activity is being recreated, so the restored fragment
		// stack is left as it is. Only the first-install flag is cleared here, so while
		// isShowLocalAccess stays true the welcome page appears on every fresh start.
		if (savedInstanceState == null && (isFirstInstall || isShowLocalAccess)) {
			firstInstallSharedPreferences.edit()
					.putBoolean("is_first_install", false).commit();
			Thread thread = new Thread(new JavaDeamonMainRunner(this));
			thread.start();
			// Runs after onContentChanged has already queued the first-screen fragment, so the
			// welcome page replaces it and Back can return to it.
			showWelcome();
		} 
	}
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		FragmentManager fragmentManager = getSupportFragmentManager();
		// A recreated activity keeps its restored fragments and their back stack.
		if (fragmentManager.findFragmentById(R.id.layout_replace) == null) {
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			FirstScreenFragment firstScreen = new FirstScreenFragment();
			fragmentTransaction.replace(R.id.layout_replace, firstScreen);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commitAllowingStateLoss();
		}
		// Posted with a 500 ms delay on the main thread; because this sits in onContentChanged, it
		// is posted again whenever the content view is set.
		if(directLogin!=0){//直接登录
			handler.postDelayed(new DirectLoginRunnable(this), 500);
		}
	}
	/**
	 * 显示欢迎页面
	 */
	private void showWelcome() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		WelcomeFragment welcomeFragment = new WelcomeFragment();
		fragmentTransaction.replace(R.id.layout_replace, welcomeFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Only the value 1 is acted on, finishing the activity with result code 273; any other integer
	 * is ignored.
	 */
	public void onEvent(Integer i) {
		if (i == 1) {
			setResult(273);
			finish();
		}
	}

	/**
	 * Repeats the fresh-start path of onCreate: it starts the same background runner and pushes
	 * the welcome page on top of the current stack.
	 */
	public void onEvent(String s) {
		if (s.equals("login")) {
			// 初始化
			Thread thread = new Thread(new JavaDeamonMainRunner(this));
			thread.start();
			showWelcome();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either SDK object may still be null if its login was never started in this activity
		// instance.
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if(tencent!=null){
			tencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /*********************第三方登陆********************************/
	/**
	 * qq登录
	 */
	public final void loginQq(){
		// The Tencent instance is created once and kept, because onActivityResult must forward
		// results to the same instance that started the login.
		if(tencent==null){
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
		}
		tencent.login(this, "get_user_info", new LoginQqListener(this));
	}
	/**
	 * 新浪登录
	 */
	public final void loginSina(){
		if(authInfo==null){
			authInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", "http://www.sina.com",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		}
		// A new SsoHandler for each attempt replaces the field that onActivityResult forwards to,
		// so only the latest attempt receives the callback.
		ssoHandler = new SsoHandler(this, authInfo);
		ssoHandler.authorize(new LoginSinaListener(this));
	}
	/**
	 * The order matters: defaults are initialized and the result is set before finish, so the
	 * caller receives RESULT_OK, and the sync is dispatched before the activity goes away.
	 */
	public final void finishLogin() {
		TodoHelper.initDefaults(getApplicationContext());
		// send result:ok
		setResult(RESULT_OK);
		
		AppComponents.getInstanceOrApp().getSyncDispatcher().dispatch();
		finish();
	}
	@Override
	public void onBackPressed() {
	    FragmentManager fm = getSupportFragmentManager();
	    // The first-screen fragment is itself a back-stack entry; popping it would leave the
	    // container empty, so with one entry or none the activity finishes instead.
	    if (fm.getBackStackEntryCount() > 1) {
	        fm.popBackStack();
	    } else {
	        finish();
	    }
	}
}
