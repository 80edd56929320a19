/*
 * Builds and drives the "more" settings panel as a custom LinearLayout. onFinishInflate finds the
 * child views and applies theme drawables and colours from DrawableLoader and GlobalState. It
 * restores the red-dot and first-click flags from SharedPreferences, registers itself as click
 * listener, and shows the logged-in or logged-out header depending on the stored account. onClick
 * dispatches by view id to login, account details, sub-fragments, a store search, sharing,
 * shortcuts and data import. Static helpers give the listener and task classes access to private
 * state, and start the sync animation, the import binding and the import-state refresh.
 */
package com.evbevan.quicknote.ui.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.SjApplication;
import com.evbevan.quicknote.core.sync.SyncTaskService;
import com.evbevan.quicknote.ui.BaseFragment;
import com.evbevan.quicknote.ui.account.LoginActivity;
import com.evbevan.quicknote.ui.home.NoteListFragment;
import com.evbevan.quicknote.ui.theme.ThemeActivity;
import com.evbevan.quicknote.ui.theme.ThemeImageView;
import com.evbevan.quicknote.ui.theme.ThemeTextView;
import com.evbevan.quicknote.util.EffectType;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Timer;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.ThirdPart;

import unnamed.AccountUtils;
import unnamed.AppComponents;
import unnamed.AppUtils;
import unnamed.ConfirmDialog;
import unnamed.DrawableLoader;
import unnamed.GlobalState;
import unnamed.LayoutConfirmDialogListener;
import unnamed.LayoutImportStartCallback;
import unnamed.LayoutNoteImportTask;
import unnamed.LayoutRateAppDialogListener;
import unnamed.LayoutSyncClickListener;
import unnamed.LayoutSyncPollTask;
import unnamed.LayoutTouchListener;
import unnamed.NoteSenderClient;
import unnamed.ShareDialog;
import unnamed.ShortcutDialog;
import unnamed.SoundEffectPlayer;
import unnamed.StringResultCallback;
import unnamed.ToastUtils;

public class SettingLayout extends LinearLayout implements View.OnClickListener,
		StringResultCallback {

	/**
	 * Key for the per-account import flag; updateImportVisibility replaces it with the account id
	 * string when an account exists.
	 */
	public String currentAccountId = "key_isimport";
	private LinearLayout shareLayout;

	private NoteListFragment noteListFragment;
	private FragmentActivity activity;

	/**
	 * Read from the "more_import" preferences under currentAccountId; public so helper classes can
	 * see it.
	 */
	public boolean isImported;
	private SharedPreferences prefs;
	/**
	 * Bound to the looper of the thread that creates this view.
	 */
	public Handler handler = new Handler();
	/**
	 * startRefreshAnimation cancels any previous timer before creating a new one, so at most one
	 * poll timer runs from this layout at a time.
	 */
	public Timer refreshTimer;

	private Account account;
	private TextView accountNameText;
	private TextView pwdProtectText;
	private TextView recommendText;
	private LinearLayout scoreLayout;
	private TextView changeThemeText;
	private TextView importText;

	private LinearLayout loginLayout;
	private LinearLayout unloginLayout;
	private ImageView loginImage;
	private TextView settingText;
	private LinearLayout syncButtonLayout;
	private TextView productInfoText;
	private ImageView qqLoginImage;
	private ImageView sinaLoginImage;

	/**
	 * First-click flags for share and shortcut, saved in the "account" preferences so they persist
	 * across restarts.
	 */
	private boolean shareClicked;
	private boolean clickedShotCut;

	/**
	 * Red dots on the share and score rows, shown until the row is tapped.
	 */
	private ImageView redPointImage1;
	private ImageView redPointImage2;

	public SettingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		// If the context is not a FragmentActivity, activity stays null; share, store search,
		// dialogs and showFragment all go through it.
		if (getContext() instanceof FragmentActivity) {
			activity = (FragmentActivity) getContext();
		}
		prefs = getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
		getContext().getSharedPreferences("sound_effect_config", Context.MODE_PRIVATE);
		SharedPreferences redPointPrefs = getContext().getSharedPreferences("more_red_point", Context.MODE_PRIVATE);
		
		// The default 1 shows a dot until its row is tapped, which stores 0; the try/catch covers
		// getInt failing when a key holds another type.
		int visibility1 = 1;
		int visibility2 = 1;
		try {
			visibility1 = redPointPrefs.getInt("visibility_1", 1);
			visibility2 = redPointPrefs.getInt("visibility_2", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		accountNameText = (TextView) findViewById(R.id.txt_account_name);
		shareLayout = (LinearLayout) findViewById(R.id.more_share_layout);
		pwdProtectText = (TextView) findViewById(R.id.txt_pwd_protect);
		recommendText = (TextView) findViewById(R.id.txt_products_recommended);
		scoreLayout = (LinearLayout) findViewById(R.id.layout_shanji_score);
		changeThemeText = (TextView) findViewById(R.id.txt_change_theme);
		importText = (TextView) findViewById(R.id.txt_text_import);
		loginLayout = (LinearLayout) findViewById(R.id.more2_header_login);
		unloginLayout = (LinearLayout) findViewById(R.id.more2_header_unlogin);
		loginImage = (ImageView) findViewById(R.id.more2_img_login);
		settingText = (TextView) findViewById(R.id.more2_txt_setting);
		syncButtonLayout = (LinearLayout) findViewById(R.id.more2_syn_layout_btn);
		productInfoText = (TextView) findViewById(R.id.more2_product_info);
		qqLoginImage = (ImageView) findViewById(R.id.more2_QQ_login);
		sinaLoginImage = (ImageView) findViewById(R.id.more2_sina_login);
		redPointImage1 = (ThemeImageView) findViewById(R.id.more_red_point1);
		redPointImage2 = (ThemeImageView) findViewById(R.id.more_red_point2);
		
		// Only exactly 0 hides a dot; any other stored value, including the default 1, shows it.
		if(visibility1 == 0){
			redPointImage1.setVisibility(View.GONE);
		}else{
			redPointImage1.setVisibility(View.VISIBLE);
		}
		if(visibility2==0){
			redPointImage2.setVisibility(View.GONE);
		}else{
			redPointImage2.setVisibility(View.VISIBLE);
		}
		
		// The catch keeps both flags false if the stored values cannot be read as booleans.
		try {
			shareClicked = prefs.getBoolean("more_isClick_share", false);
			clickedShotCut = prefs.getBoolean("more_isClick_shotCut", false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LinearLayout setting2Layout = (LinearLayout) findViewById(R.id.layout_setting_2);
		Drawable background = DrawableLoader.loadDrawable(getContext(), R.drawable.more_background, "more_background.png");
		setting2Layout.setBackgroundDrawable(background);
		
		((LinearLayout) findViewById(R.id.more2_header_unlogin)).setBackgroundDrawable(DrawableLoader.loadDrawable(getContext(), R.drawable.more_background_1, "more_background_1.png"));
		((LinearLayout) findViewById(R.id.more2_header_login)).setBackgroundDrawable(DrawableLoader.loadDrawable(getContext(), R.drawable.more_background_1, "more_background_1.png"));
		((ThemeImageView)findViewById(R.id.more2_img_login)).setStateDrawables(DrawableLoader.loadDrawable(getContext(), R.drawable.txt_account_name, "txt_account_name.png"), null);
		((ThemeTextView)findViewById(R.id.more2_txt_log_hint)).setTextColor(GlobalState.getInstance().getCurrentTheme().settingTitleColor);
		((ThemeImageView)findViewById(R.id.more2_QQ_login)).setStateDrawables(DrawableLoader.loadDrawable(getContext(), R.drawable.more_img_qq, "more_img_qq.png"), null);
		((ThemeImageView)findViewById(R.id.more2_sina_login)).setStateDrawables(DrawableLoader.loadDrawable(getContext(), R.drawable.more_img_sina, "more_img_sina.png"), null);
		((ThemeTextView)findViewById(R.id.more2_hello)).setTextColor(GlobalState.getInstance().getCurrentTheme().settingTitleColor);
		((ThemeTextView)findViewById(R.id.txt_account_name)).setTextColor(GlobalState.getInstance().getCurrentTheme().settingTitleColor);
		
		ThemeTextView more2_txt_setting = (ThemeTextView)findViewById(R.id.more2_txt_setting);
		more2_txt_setting.setLeftDrawable(DrawableLoader.loadDrawable(getContext(), R.drawable.more_txt_setting, "more_txt_setting.png"));
		more2_txt_setting.setTextColor(GlobalState.getInstance().getCurrentTheme().settingTitleColor);
		
		((ThemeImageView)findViewById(R.id.more2_img_refresh)).setStateDrawables(DrawableLoader.loadDrawable(getContext(), R.drawable.ic_refresh, "ic_refresh.png"), null);
		((ThemeTextView)findViewById(R.id.more2_txt_refresh)).setTextColor(GlobalState.getInstance().getCurrentTheme().settingTitleColor);
		
		ThemeTextView txt_change_theme = (ThemeTextView)findViewById(R.id.txt_change_theme);
		txt_change_theme.setLeftDrawable(DrawableLoader.loadDrawable(getContext(), R.drawable.more_img_skin, "more_img_skin.png"));
		txt_change_theme.setTextColor(GlobalState.getInstance().getCurrentTheme().settingTxtColor);
		
		ThemeTextView txt_pwd_protect = (ThemeTextView)findViewById(R.id.txt_pwd_protect);
		txt_pwd_protect.setLeftDrawable(DrawableLoader.loadDrawable(getContext(), R.drawable.more_img_pwd_protect, "more_img_pwd_protect.png"));
		txt_pwd_protect.setTextColor(GlobalState.getInstance().getCurrentTheme().settingTxtColor);
		
		ThemeTextView txt_products_recommended = (ThemeTextView)findViewById(R.id.txt_products_recommended);
		txt_products_recommended.setLeftDrawable(DrawableLoader.loadDrawable(getContext(), R.drawable.more_app_recommand, "more_app_recommand.png"));
		txt_products_recommended.setTextColor(GlobalState.getInstance().getCurrentTheme().settingTitleColor);
		txt_products_recommended.setThemeBackground(DrawableLoader.loadDrawable(getContext(), 0, "ic_more_item_bg.png"));
		
		ThemeTextView txt_text_shotcut = (ThemeTextView)findViewById(R.id.txt_text_shotcut);
		txt_text_shotcut.setLeftDrawable(DrawableLoader.loadDrawable(getContext(), R.drawable.more_img_shortcut, "more_img_shortcut.png"));
		txt_text_shotcut.setTextColor(GlobalState.getInstance().getCurrentTheme().settingTxtColor);
		
		importText.setTextColor(GlobalState.getInstance().getCurrentTheme().settingTxtColor);
		importText.setCompoundDrawablesWithIntrinsicBounds(DrawableLoader.loadDrawable(getContext(), R.drawable.ic_shujuqianyi,"ic_shujuqianyi.png"), null, null, null);
		
		ThemeTextView product_info = (ThemeTextView)findViewById(R.id.more2_product_info);
		product_info.setLeftDrawable(DrawableLoader.loadDrawable(getContext(), R.drawable.more_img_productinfo, "more_img_productinfo.png"));
		product_info.setTextColor(GlobalState.getInstance().getCurrentTheme().settingTitleColor);
		product_info.setThemeBackground(DrawableLoader.loadDrawable(getContext(), 0, "ic_more_item_bg.png"));
		
		((ThemeImageView)findViewById(R.id.more_red_point1)).setStateDrawables(DrawableLoader.loadDrawable(getContext(), R.drawable.more_red_point, "more_red_point.png"), null);
		((ThemeImageView)findViewById(R.id.more_red_point2)).setStateDrawables(DrawableLoader.loadDrawable(getContext(), R.drawable.more_red_point, "more_red_point.png"), null);
		
		
		LinearLayout share = (LinearLayout) findViewById(R.id.more_share_layout);
		LinearLayout score = (LinearLayout) findViewById(R.id.layout_shanji_score);

		// Theme index 0 leaves the share and score rows with no background; any other index gives
		// them the same item background used by the recommend and product-info rows.
		if (GlobalState.getInstance().index != 0) {
			share.setBackgroundDrawable(DrawableLoader.loadDrawable(getContext(), 0, "ic_more_item_bg.png"));
			score.setBackgroundDrawable(DrawableLoader.loadDrawable(getContext(), 0, "ic_more_item_bg.png"));
		} else {
			share.setBackgroundDrawable(null);
			score.setBackgroundDrawable(null);
		}

		// Each of these views sends its click to onClick below, which switches on the view id.
		shareLayout.setOnClickListener(this);
		pwdProtectText.setOnClickListener(this);
		recommendText.setOnClickListener(this);
		scoreLayout.setOnClickListener(this);
		findViewById(R.id.txt_text_shotcut).setOnClickListener(this);
		accountNameText.setOnClickListener(this);
		changeThemeText.setOnClickListener(this);
		importText.setOnClickListener(this);

		loginImage.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
		unloginLayout.setOnClickListener(this);
		settingText.setOnClickListener(this);
		productInfoText.setOnClickListener(this);
		qqLoginImage.setOnClickListener(this);
		sinaLoginImage.setOnClickListener(this);
		
		this.setOnTouchListener(new LayoutTouchListener(this));
		// The sync button goes to its own helper listener rather than onClick, so onClick has no
		// case for it.
		syncButtonLayout.setOnClickListener(new LayoutSyncClickListener(this));

		// The stored account decides which header is visible and whether the account name is
		// filled in.
		account = AccountUtils.getAccount(getContext());
		if (account != null) {
			unloginLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
			String accm = account.getAccm();
			String acce = account.getAcce();
			// A third-party record for the account id takes priority over accm and acce.
			ThirdPart mTab = AppComponents.getInstanceOrApp().getSettingsDao()
					.getThirdPart(account.getAid());
			if (mTab != null) {
				String d = mTab.getName();
				// An empty name, or one equal to "null" after trimming, e.g. " NULL ", becomes "",
				// so the label shows a single space.
				if (TextUtils.isEmpty(d)
						|| "null".equalsIgnoreCase(d.trim())) {
					d = "";
				}
				accountNameText.setText(d + " ");
			} else {
				// Without a third-party record, accm is used when non-empty; otherwise acce. Every
				// branch appends a trailing space.
				if (!TextUtils.isEmpty(accm)) {
					accountNameText.setText(accm + " ");
				} else {
					accountNameText.setText(acce + " ");
				}
			}
		} else {
			loginLayout.setVisibility(View.GONE);
			unloginLayout.setVisibility(View.VISIBLE);
		}

		// Runs last because it needs both account and importText to be set.
		updateImportVisibility();
	}

	/**
	 * Shows the import row only when the external package is installed and the flag for the
	 * current account is false. A logged-out user with the package installed still sees the row;
	 * tapping it then shows the login toast.
	 */
	private void updateImportVisibility() {
		if (account == null) {
			isImported = false;
		} else {
			// The account id is the preference key, so each account keeps its own import flag.
			currentAccountId = account.getAid().toString();
			SharedPreferences importSharedPrefs = getContext().getSharedPreferences("more_import", Context.MODE_PRIVATE);
			isImported = importSharedPrefs.getBoolean(currentAccountId, false);
		}
		
		if (!AppUtils.isAppInstalled(getContext(), "com.evbevan.weiji")
				|| isImported) {
			importText.setVisibility(View.GONE);
		} else {
			importText.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The sound plays on every click, including ids with no case below.
		SoundEffectPlayer.getInstance().play(EffectType.Pop);
		Intent intent;
		// Only the recommended-apps case puts anything in this map.
		HashMap<String, String> data = new HashMap<String, String>();
		switch (v.getId()) {
		// The three login entries all open LoginActivity for request code 291 through
		// noteListFragment, so the result goes to that fragment. They differ only in the extra:
		// "setting" true, or "direct_login" 1 or 2.
		case R.id.more2_img_login: {
			MobclickAgent.onEvent(getContext(), "(More)Landed frequency");
			intent = new Intent(getContext().getApplicationContext(),
					LoginActivity.class);
			intent.putExtra("setting", true);
			this.noteListFragment.startActivityForResult(intent, 291);
		}
			// return and break act the same here because nothing follows the switch.
			return;
		case R.id.more2_QQ_login: {
			MobclickAgent.onEvent(getContext(), "(More)Landed frequency");
			intent = new Intent(getContext().getApplicationContext(),
					LoginActivity.class);
			intent.putExtra("direct_login", 1);
			this.noteListFragment.startActivityForResult(intent, 291);
		}
			return;
		case R.id.more2_sina_login: {
			MobclickAgent.onEvent(getContext(), "(More)Landed frequency");
			intent = new Intent(getContext().getApplicationContext(),
					LoginActivity.class);
			intent.putExtra("direct_login", 2);
			noteListFragment.startActivityForResult(intent, 291);
		}
			break;
		// Both ids open the account details only when logged in; otherwise the click only plays
		// the sound.
		case R.id.more2_txt_setting:
		case R.id.txt_account_name: {
			if (account != null) {
				MobclickAgent.onEvent(getContext(), "(More)Account frequency");
				AccountMessageFragment amesFragment = new AccountMessageFragment();
				// Setting the callback lets the account fragment update the name label through
				// onResult.
				amesFragment.callback = this;
				Bundle bu = new Bundle();
				bu.putSerializable("account", account);
				amesFragment.setArguments(bu);
				// Each case picks a different container: account details go into layout_replace,
				// product info and password into layout_more, and recommended apps into
				// layout_keyboard.
				showFragment(amesFragment, R.id.layout_replace);
			}
		}
			break;
		case R.id.more2_product_info:
			showFragment(new ProductInfoFragment(), R.id.layout_more);
			break;
		case R.id.txt_products_recommended:
			data.put("type", "enter RecommendAppsFragment");
			MobclickAgent.onEvent(getContext(), "(More)Recommended frequency&conversion rate", data);
			showFragment(new RecommendAppsFragment(), R.id.layout_keyboard);
			break;
		case R.id.layout_shanji_score: {
			try {
				// The dot is hidden and 0 is stored only once, so it stays hidden on the next
				// inflate.
				if (redPointImage2.getVisibility() != View.GONE) {
					redPointImage2.setVisibility(View.GONE);
					SharedPreferences redPointPref = getContext().getSharedPreferences("more_red_point", Context.MODE_PRIVATE);
					redPointPref.edit().putInt("visibility_2", 0).commit();
				}
				Intent i2 = new Intent(Intent.ACTION_VIEW);
				// Any exception, e.g. no app able to handle the market URI, is swallowed, and the
				// tap then does nothing beyond hiding the dot.
				Uri uri = Uri.parse("market://search?q=闪记");
				i2.setData(uri);
				this.activity.startActivity(i2);
			} catch (Exception e) {
			}
		}
			break;
		case R.id.more_share_layout: {
			new ShareDialog(this.activity).showShare(this.activity,
					"有好东西分享给你！闪记笔记记事，最好用的中文待办软件，还等什么？快去下载：", null);
			// The flag is written only on the first share, so later taps skip the preference
			// write.
			if (!shareClicked) {
				shareClicked = true;
				prefs.edit()
						.putBoolean("more_isClick_share", shareClicked)
						.commit();
			}

			// As with the score row, the dot is hidden and stored as 0 only while it is still
			// visible.
			if (redPointImage1.getVisibility() != View.GONE) {
				redPointImage1.setVisibility(View.GONE);
				SharedPreferences redPointPref = getContext().getSharedPreferences("more_red_point", Context.MODE_PRIVATE);
				redPointPref.edit().putInt("visibility_1", 0).commit();
			}

		}
			break;

		case R.id.txt_pwd_protect:
			// Password protection needs an account; logged-out users get a long toast and no
			// fragment.
			if (account == null) {
				ToastUtils.showToast(this.activity, "登陆后可开启密码保护", Toast.LENGTH_LONG);
				return;
			}
			showFragment(new AppPwdProtectFragment(), R.id.layout_more);
			break;
		case R.id.txt_change_theme:
			intent = new Intent(getContext().getApplicationContext(),
					ThemeActivity.class);
			// The theme screen is also started through noteListFragment, with request code 17, so
			// that fragment receives its result.
			this.noteListFragment.startActivityForResult(intent, 17);
			break;
		case R.id.txt_text_shotcut:
			// Shortcuts need an account, like password protection.
			if (account == null) {
				Toast.makeText(getContext(), "登录后即可创建快捷方式",
						Toast.LENGTH_SHORT).show();
				return;
			}
			ShortcutDialog shortcutDialog = new ShortcutDialog(getContext());
			shortcutDialog.setCancelable(true);
			shortcutDialog.setCanceledOnTouchOutside(true);
			shortcutDialog.show();
			// Same one-time persistence as the share flag.
			if (!clickedShotCut) {
				clickedShotCut = true;
				prefs.edit()
						.putBoolean("more_isClick_shotCut", clickedShotCut)
						.commit();
			}
			break;
		case R.id.txt_text_import:
			SharedPreferences importPrefs = getContext().getSharedPreferences("more_import", Context.MODE_PRIVATE);
			importPrefs.getBoolean("IS_FIRST_SHOW_SHUJIQIANYI", true);
			// The cast requires the application object to be an SjApplication.
			final SjApplication ac = (SjApplication) this.activity.getApplicationContext();
			// Nothing happens when the external package is not installed; when it is, an account
			// is required before any dialog.
			if (AppUtils.isAppInstalled(getContext(), "com.evbevan.weiji")) {
				if (account == null) {
					Toast.makeText(getContext(), "登录后可使用数据迁移功能",
							Toast.LENGTH_LONG).show();
					return;
				}

				int versionCode = getWeijiVersionCode();
				// The package's version code picks the dialog. For example, a lookup failure
				// yields 0, which is below 17 and shows the upgrade dialog; 17 or higher shows the
				// migration confirmation.
				if (versionCode < 17) {
					ConfirmDialog dialog = new ConfirmDialog(this.activity);
					dialog.message = "使用数据迁移需将闪记笔记记事升级至最新版";
					dialog.okLabel = "升级";
					dialog.cancelLabel = "取消";
					dialog.setCancelable(false);
					dialog.listener = new LayoutRateAppDialogListener(this);
					dialog.show();
				} else {
					ConfirmDialog dialog = new ConfirmDialog(this.activity);
					dialog.message = "单机版数据可迁移至云版";
					dialog.okLabel = "立即迁移";
					dialog.cancelLabel = "取消";
					dialog.setCancelable(false);
					dialog.listener = new LayoutConfirmDialogListener(this);
					dialog.show();
					
					// isWaitImport is cleared as soon as the confirmation dialog is shown, before
					// the user answers it.
					ac.isWaitImport = false;
				}
			}
			break;
		}
	}

	/**
	 * Returns 0 when the package lookup throws, e.g. the package is not installed.
	 */
	private int getWeijiVersionCode() {
		int versionCode = 0;
		try {
			PackageInfo pinfo = this.activity.getPackageManager()
					.getPackageInfo("com.evbevan.weiji", 0);
			versionCode = pinfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Replaces the container's content and adds the transaction to the back stack, so
	 * SettingActivity's back handling pops it. Enter uses fragment_in and pop-exit uses
	 * fragment_out. commitAllowingStateLoss lets the commit go through even after state was saved,
	 * at the cost of it not being restored.
	 */
	private void showFragment(BaseFragment fragment, int layoutId) {
		FragmentManager fgManager = this.activity
				.getSupportFragmentManager();
		FragmentTransaction transaction = fgManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_in, 0, 0,
				R.anim.fragment_out);
		transaction.replace(layoutId, fragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public final void onResult(String accountEmail) {
		if (accountEmail != null && !accountEmail.equals("")) {
			accountNameText.setText(accountEmail + " ");
			accountNameText.invalidate();
		}
	}
	
	/**
	 * Only acts when logged in. It starts the sync service, spins the refresh icon one turn per
	 * second without end, and runs a poll task every 1000 ms after a 1000 ms delay. The poll task
	 * gets the animation along with the layout.
	 */
	public static void startRefreshAnimation(final SettingLayout set) {
		if (set.account != null) {
			SyncTaskService.start(set.getContext().getApplicationContext());
			RotateAnimation na = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			na.setDuration(1000);
			na.setRepeatCount(Animation.INFINITE);
			set.findViewById(R.id.more2_img_refresh)
					.startAnimation(na);
			if (set.refreshTimer != null) {
				set.refreshTimer.cancel();
				set.refreshTimer = null;
			}
			set.refreshTimer = new Timer();
			LayoutSyncPollTask lsp = new LayoutSyncPollTask(set, na);
			set.refreshTimer.schedule(lsp, 1000, 1000);
		}
	}

	public static Account getAccount(SettingLayout set) {
		return set.account;
	}

	public static FragmentActivity getActivity(SettingLayout set) {
		return set.activity;
	}
	
	/**
	 * The import task is built first and wrapped in the callback, then set as the client's
	 * listener before bind(), so it is in place when binding reports back.
	 */
	public static void startDataSync(SettingLayout set) {
		LayoutNoteImportTask task = new LayoutNoteImportTask(set, set.noteListFragment.getActivity());
		NoteSenderClient.getInstance(set.getContext()).listener = new LayoutImportStartCallback(set, task);
		NoteSenderClient.getInstance(set.getContext()).bind();
	}
	
	/**
	 * Re-reads the account's import flag and updates the import row, e.g. after an import stores
	 * its flag.
	 */
	public static void refreshImportState(SettingLayout set) {
		set.updateImportVisibility();
	}
}
