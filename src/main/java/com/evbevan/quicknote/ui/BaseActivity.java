package com.evbevan.quicknote.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.evbevan.quicknote.SjApplication;

/**
 * Base of the app's activities. It keeps the activity in SjApplication.activities while it lives,
 * and once the content view is set it runs the set-up hooks in this order: title, views, listeners,
 * data, after-init. Subclasses set their content view last in onCreate and override the hooks they
 * need (each subclass names them its own way, so all names are declared here). When the activity
 * is destroyed the clean-up hooks run.
 */
public class BaseActivity extends FragmentActivity {
	protected SjApplication application;
	/**
	 * Screen state last reported through ActivityResultCallback (on = true).
	 */
	static boolean screenOn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prepare();
	}

	/**
	 * Takes the application and tracks this activity in its list; safe to call again.
	 */
	protected void prepare() {
		application = (SjApplication) getApplication();
		if (!application.activities.contains(this)) {
			application.activities.add(this);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		runInitHooks();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		runInitHooks();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		runInitHooks();
	}

	private void runInitHooks() {
		initTitle();
		initToolbar();
		initTitleBar();
		initViews();
		initView();
		initPadSwitch();
		setListeners();
		initListeners();
		initListener();
		initData();
		loadData();
		loadTables();
		afterInit();
		refreshData();
	}

	@Override
	protected void onDestroy() {
		if (application != null) {
			application.activities.remove(this);
		}
		onCleanup();
		onExitCleanup();
		super.onDestroy();
	}

	protected void initTitle() {
	}

	protected void initToolbar() {
	}

	protected void initTitleBar() {
	}

	protected void initViews() {
	}

	protected void initView() {
	}

	protected void initPadSwitch() {
	}

	protected void setListeners() {
	}

	protected void initListeners() {
	}

	protected void initListener() {
	}

	protected void initData() {
	}

	protected void loadData() {
	}

	protected void loadTables() {
	}

	protected void afterInit() {
	}

	protected void refreshData() {
	}

	protected void onCleanup() {
	}

	protected void onExitCleanup() {
	}

	/**
	 * Adds the fragment into the container and puts it on the back stack.
	 */
	public final void addFragment(Fragment fragment, int containerId) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(containerId, fragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Replaces the container's fragment and puts the change on the back stack.
	 */
	public final void replaceFragment(Fragment fragment, int containerId) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(containerId, fragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * The screen came on.
	 */
	public static void handleSuccess() {
		screenOn = true;
	}

	/**
	 * The screen went off while the activity was shown.
	 */
	public static void handleFailure(BaseActivity activity) {
		screenOn = false;
	}
}
