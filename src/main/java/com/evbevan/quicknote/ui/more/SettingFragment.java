/*
 * Drives the app's settings screen. onCreateView inflates the layout, and onViewCreated reads
 * several SharedPreferences files ("account", "setting", "sound_effect_config", "more_red_point",
 * "more_import") to set the switches, red-dot badges, sort label and account name. Clicks go
 * through onClick, which opens a dialog, swaps a sub-fragment into R.id.layout_keyboard, or
 * launches LoginActivity or ThemeActivity. Static helpers give outside listener classes access to
 * private fields and methods. Sync starts in startRefreshAnimation, which launches
 * SyncTaskService, spins the refresh icon and polls once a second on refreshTimer. onContentReady
 * reapplies the theme drawables and colours.
 */
package com.evbevan.quicknote.ui.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.SjApplication;
import com.evbevan.quicknote.core.sync.SyncTaskService;
import com.evbevan.quicknote.ui.BaseFragment;
import com.evbevan.quicknote.ui.account.LoginActivity;
import com.evbevan.quicknote.ui.buddy.BuddyFragment;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.theme.ThemeActivity;
import com.evbevan.quicknote.ui.theme.ThemeCheckBox;
import com.evbevan.quicknote.ui.theme.ThemeImageView;
import com.evbevan.quicknote.ui.theme.ThemeLinearLayout;
import com.evbevan.quicknote.ui.theme.ThemeTextView;
import com.evbevan.quicknote.util.EffectType;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.ThirdPart;

import unnamed.AppComponents;
import unnamed.AppUtils;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogListener;
import unnamed.CloudBackupClickListener;
import unnamed.CloudRestoreClickListener;
import unnamed.DrawableLoader;
import unnamed.FragmentTouchListener;
import unnamed.ImportStartCallback;
import unnamed.LocalBackupClickListener;
import unnamed.LocalRestoreClickListener;
import unnamed.NoteImportTask;
import unnamed.NoteSenderClient;
import unnamed.RateAppDialogListener;
import unnamed.RedPointRunnable;
import unnamed.SettingSoundCheckListener;
import unnamed.SettingSortOptionListener;
import unnamed.ShareDialog;
import unnamed.ShortcutDialog;
import unnamed.SortDialog;
import unnamed.StringResultCallback;
import unnamed.SwitchCheckListener;
import unnamed.SyncClickListener;
import unnamed.SyncPollTask;
import unnamed.GlobalState;
import unnamed.SoundEffectPlayer;
import unnamed.ToastUtils;
import unnamed.AccountUtils;

/**
 * Implements StringResultCallback so it can receive an updated nickname in onResult. The account
 * branch of onClick hands this fragment to AccountMessageFragment as its callback.
 */
public class SettingFragment extends SlidingCloseFragment implements StringResultCallback,
        View.OnClickListener {
    /**
     * Set only at the end of onViewCreated, after every field is filled, so getInstance returns
     * null until the first view has been created.
     */
    private static SettingFragment instance;

    private TextView accountNameView;
    private ImageView redPointView;
    private LinearLayout shareLayout;
    private LinearLayout 
    recommendedLayout, 
    scoreLayout, 
    buddyManagerLayout, 
    pwdProtectLayout,
    importLayout,
    accountManagerLayout,
    productInfoLayout,
    dataBackupLayout, 
    dataRecoveryLayout,
    sortTypeLayout,
    textSizeLayout,
    syncButtonLayout;
    private ThemeTextView settingTextView;
    private CheckBox voiceControlSwitch,recorderConvertSwitch;
    /**
     * Null means no one is logged in. onClick and updateImportVisibility branch on this, and
     * onViewCreated hides the buddy and sync rows when it is null.
     */
    private Account account;
    /**
     * accountPrefs is the "account" file that holds sort_type. settingPrefs is the "setting" file
     * that holds the one-time click flags for share and shortcut.
     */
    private SharedPreferences accountPrefs, settingPrefs;
    /**
     * The default value is replaced by the account's aid string in updateImportVisibility. It then
     * serves as the boolean key looked up in the "more_import" file.
     */
    public String importKey = "key_isimport";
    public boolean isImported;
    /**
     * Both flags are loaded in onViewCreated and mirrored to settingPrefs. Their preference is
     * therefore written at most once per fragment instance, on the first click.
     */
    private boolean isShareClicked;
    private boolean isShortcutClicked;
    private TextView sortTypeInfoView;

    /**
     * Captured in onCreateView from AccountUtils.getAid before the layout is inflated.
     */
    private long configVersion;



    /**
     * Does nothing when no one is logged in. Otherwise the fragment must still be attached and
     * have a view, because it uses getActivity() and getView(). The icon spins 0 to 360 degrees
     * around its centre (pivot 0.5, 0.5 relative to itself) once per 1000 ms and repeats forever.
     * SyncPollTask is handed the same animation object.
     */
    public static void startRefreshAnimation(SettingFragment aFragment) {
        if (aFragment.account == null)
            return;
        Context _context = aFragment.getActivity().getApplicationContext();
        SyncTaskService.start(_context);
        RotateAnimation _rotateAnim = new RotateAnimation(0.0F, 360.0F,
                Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F);
        _rotateAnim.setDuration(1000L);
        _rotateAnim.setRepeatCount(Animation.INFINITE);
        aFragment.getView().findViewById(R.id.more2_img_refresh).startAnimation(_rotateAnim);
        // Any earlier timer is cancelled and dropped first, so repeated sync taps leave only one
        // poll task running.
        if (aFragment.refreshTimer != null) {
            aFragment.refreshTimer.cancel();
            aFragment.refreshTimer = null;
        }
        aFragment.refreshTimer = new Timer();
        SyncPollTask _task = new SyncPollTask(aFragment, _rotateAnim);
        // The first run comes 1000 ms after scheduling and then every 1000 ms on the Timer's own
        // background thread, not the UI thread.
        aFragment.refreshTimer.schedule(_task, 1000L, 1000L);
    }

    /**
     * A static bridge to the private updateSortTypeText. It only changes the label and writes
     * nothing to accountPrefs.
     */
    public static void applySortType(SettingFragment self, int sortType){
    	self.updateSortTypeText(sortType);
    }


    /**
     * Writes the same file and key that onViewCreated reads for the voice switch's starting state,
     * where a missing value means true. commit() writes synchronously.
     */
    public static void saveSoundEffectSwitch(SettingFragment self, boolean isOn) {
    	self.getActivity().getSharedPreferences("sound_effect_config", Context.MODE_PRIVATE)
    		.edit()
    		.putBoolean("sound_effect_config_key", isOn)
    		.commit();
    }
    
    /**
     * Stored in the "more_red_point" file next to the badge flags, under the key that
     * onViewCreated reads with a default of true. It uses the application context, so no fragment
     * instance is needed.
     */
    public static void saveRecorderConvertSwitch(boolean isOn) {
        AppComponents
                .getInstanceOrApp()
                .context
                .getApplicationContext()
                .getSharedPreferences("more_red_point",
                        Context.MODE_PRIVATE).edit()
                .putBoolean("LONG_PRESS_RECORDER_TYPE_KEY", isOn).commit();
    }
    
    public static Account getAccount(SettingFragment aFragment) {
        return aFragment.account;
    }

    public static SharedPreferences getAccountPrefs(SettingFragment aFragment) {
        return aFragment.accountPrefs;
    }

    /**
     * Replaced on each call to startRefreshAnimation. It is public so that code outside this class
     * can reach the running timer.
     */
    public Timer refreshTimer;

    /**
     * The listener is assigned to the shared NoteSenderClient before bind() is called, so the
     * ImportStartCallback is in place when binding happens. Because the client is a singleton,
     * each call overwrites the previous listener.
     */
    public static void startSync(SettingFragment self) {
        NoteImportTask _task = new NoteImportTask(self, self.getActivity());
        NoteSenderClient.getInstance(self.getActivity()).listener = new ImportStartCallback(self, _task);
        NoteSenderClient.getInstance(self.getActivity()).bind();
    }

    public static void refreshImportState(SettingFragment self) {
        self.updateImportVisibility();
    }

    /**
     * Created without arguments, so it is bound to the looper of the thread that constructs the
     * fragment.
     */
    public Handler handler = new Handler();

    /**
     * Lets code on other threads, such as a timer task, run RedPointRunnable on the handler's
     * looper instead of its own thread.
     */
    public final void postRefresh() {
        handler.post(new RedPointRunnable(this));
    }
    
    private View buddyRedPoint;
    
    public static View getBuddyRedPoint(SettingFragment self) {
        return self.buddyRedPoint;
    }

    public static SettingFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Read before the layout is inflated. It is the same aid source that
        // updateImportVisibility later uses through the Account object.
        configVersion = AccountUtils.getAid(getActivity());

        return inflater.inflate(R.layout.more_setting2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        accountPrefs = getActivity().getSharedPreferences("account",
                Context.MODE_PRIVATE);
        
        SharedPreferences soundEffectPrefs = getActivity().getSharedPreferences("sound_effect_config", Context.MODE_PRIVATE);
 
        // A missing sort_type means 0, which updateSortTypeText shows as the default label.
        int sortType = accountPrefs.getInt("sort_type", 0);
        
        // This file holds the badge flags and the recorder switch value. It is opened through the
        // application context, the same way the static savers and the onClick writers open it.
        SharedPreferences redPointCfg = AppComponents
                .getInstanceOrApp()
                .context
                .getApplicationContext()
                .getSharedPreferences("more_red_point",
                        Context.MODE_PRIVATE);
        settingPrefs = getActivity().getSharedPreferences("setting",
                Context.MODE_PRIVATE);

        redPointCfg.getInt("visibility_1", 1);
        // A badge stays visible (default 1) until a click stores 0. visibility_2 belongs to the
        // score row and visibility_4 to the buddy row, and both are cleared in onClick.
        final int redPoint_2 = redPointCfg.getInt("visibility_2", 1);
        redPointCfg.getInt("visibility_3", 1);
        final int redPoint_4 = redPointCfg.getInt("visibility_4", 1);

        accountNameView = (TextView) getView().findViewById(R.id.txt_account_name);
        shareLayout = (LinearLayout) getView().findViewById(R.id.more_share_layout);
        buddyManagerLayout = (LinearLayout) getView().findViewById(
                R.id.more_buddy_manager);
        pwdProtectLayout = (LinearLayout) getView().findViewById(R.id.txt_pwd_protect);
        recommendedLayout = (LinearLayout) getView().findViewById(R.id.txt_products_recommended);
        scoreLayout = (LinearLayout) getView().findViewById(R.id.layout_shanji_score);
        importLayout = (LinearLayout) getView().findViewById(R.id.txt_text_import);
        
        dataBackupLayout = (LinearLayout) getView().findViewById(R.id.more2_data_backup);
        dataRecoveryLayout = (LinearLayout) getView().findViewById(R.id.more2_data_recovery);
        
        settingTextView = (ThemeTextView)getView().findViewById(R.id.more2_txt_setting);
        syncButtonLayout = (LinearLayout)getView().findViewById(R.id.more2_syn_layout_btn);
        productInfoLayout = (LinearLayout)getView().findViewById(R.id.more2_product_info);
        redPointView = (ThemeImageView) getView().findViewById(R.id.more_red_point2);

        buddyRedPoint = getView().findViewById(R.id.more_buddy_manager_red_point);
        accountManagerLayout = (LinearLayout) getView().findViewById(R.id.more2_account_manager);
        textSizeLayout = (LinearLayout) getView().findViewById(R.id.more2_text_size);
        sortTypeLayout = (LinearLayout) getView().findViewById(R.id.more2_sort_type);
        voiceControlSwitch = (CheckBox) getView().findViewById(R.id.more2_voice_control_switch);
        voiceControlSwitch.setChecked(soundEffectPrefs.getBoolean("sound_effect_config_key", true));
        // The listener is set after setChecked, so restoring the saved state does not fire the
        // listener and write the value straight back.
        voiceControlSwitch.setOnCheckedChangeListener(new SettingSoundCheckListener(this));
        recorderConvertSwitch = (CheckBox) getView().findViewById(R.id.more2_recorder_convert_switch);
        // Missing value defaults to true, matching the key written by saveRecorderConvertSwitch.
        recorderConvertSwitch.setChecked(redPointCfg.getBoolean("LONG_PRESS_RECORDER_TYPE_KEY", true));
        recorderConvertSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this));
        
        sortTypeInfoView = (TextView)getView().findViewById(R.id.more2_sort_type_info);
        {
            // a stored 0 means the red point has already been dismissed
            if (redPoint_2 == 0)
                redPointView.setVisibility(View.GONE);
            else
                redPointView.setVisibility(View.VISIBLE);

            if (redPoint_4 == 0)
                buddyRedPoint.setVisibility(View.GONE);
            else
                buddyRedPoint.setVisibility(View.VISIBLE);

            // Missing flags mean false, meaning the row has never been clicked.
            isShareClicked = settingPrefs.getBoolean("more_isClick_share", false);
            isShortcutClicked = settingPrefs.getBoolean("more_isClick_shotCut", false);

        }

        updateSortTypeText(sortType);
        
        ((ThemeCheckBox)getView().findViewById(R.id.more2_voice_control_switch)).setThemeDrawables(
        		DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_more_swtich_close, "ic_more_swtich_close.png"), 
        		DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_more_swtich_open, "ic_more_swtich_open.png"));    
        ((ThemeCheckBox)getView().findViewById(R.id.more2_recorder_convert_switch)).setThemeDrawables(
        		DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_more_swtich_close, "ic_more_swtich_close.png"), 
        		DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_more_swtich_open, "ic_more_swtich_open.png"));
        
        

        // Every row below is routed to onClick except the sync button, which gets its own
        // SyncClickListener. Ids that have no case in onClick still play the click sound and then
        // fall through to default.
        shareLayout.setOnClickListener(this);

        pwdProtectLayout.setOnClickListener(this);
        buddyManagerLayout.setOnClickListener(this);

        recommendedLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        getView().findViewById(R.id.txt_text_shotcut).setOnClickListener(this);
        getView().findViewById(R.id.txt_change_theme).setOnClickListener(this);
        accountNameView.setOnClickListener(this);
        importLayout.setOnClickListener(this);
        dataBackupLayout.setOnClickListener(this);
        dataRecoveryLayout.setOnClickListener(this);
        settingTextView.setOnClickListener(this);
        productInfoLayout.setOnClickListener(this);
        accountManagerLayout.setOnClickListener(this);
        textSizeLayout.setOnClickListener(this);
        sortTypeLayout.setOnClickListener(this);

        getView().setOnTouchListener(new FragmentTouchListener(SettingFragment.this));
        syncButtonLayout.setOnClickListener(new SyncClickListener(this));

        // The account is loaded after the listeners are set. onClick reads the field at click
        // time, not when the listener was registered.
        account = AccountUtils.getAccount(getActivity());

        if (account != null) {
            buddyManagerLayout.setVisibility(View.VISIBLE);

            String nickName = account.getAccm();
            String accid = account.getAcce();

            // A third-party login name is preferred. If no ThirdPart row exists, the nickname from
            // getAccm is used, and if that is empty, the value from getAcce.
            ThirdPart tp = AppComponents.getInstanceOrApp()
                    .getSettingsDao().getThirdPart(account.getAid());
            if (tp != null) {
                String name = tp.getName();
                // An empty name, or the literal text "null" in any case and with spaces trimmed,
                // is blanked. For example " NULL " becomes "", and the label ends up as a single
                // space.
                if (TextUtils.isEmpty(name)
                        || "null".equalsIgnoreCase(name.trim()))
                    name = "";
                // A trailing space is appended on every path, including in onResult.
                accountNameView.setText(name + " ");
            } else {
            	if(!TextUtils.isEmpty(nickName))
            		accountNameView.setText(nickName + " ");
            	else
            		accountNameView.setText(accid + " ");
            }
        } else {
        	// When logged out, the buddy and sync rows are hidden. The sync button then cannot
        	// start startRefreshAnimation, which would return early anyway.
        	buddyManagerLayout.setVisibility(View.GONE);
            syncButtonLayout.setVisibility(View.GONE);
        }

        updateImportVisibility();
        instance = this;
    }

    /**
     * Shows the import row only when the other package is installed and this account has not
     * imported yet. When logged out, isImported is forced to false, so an installed package alone
     * shows the row. If logged in with aid 42 and "more_import" holds 42=true, the row is hidden.
     */
    private void updateImportVisibility() {
        if (account == null)
            isImported = false;
        else {
            // The aid object is turned into a string key. Each account therefore keeps its own
            // import flag in "more_import".
            importKey = account.getAid()
                    .toString();
            isImported = getActivity()
                    .getSharedPreferences("more_import", Context.MODE_PRIVATE)
                    .getBoolean(importKey, false);
        }
        if (AppUtils.isAppInstalled(getActivity(), "com.evbevan.weiji")
                && isImported == false)
            importLayout.setVisibility(View.VISIBLE);
        else
            importLayout.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {
    	// The click sound plays before the switch, so it also plays for logged-out rows that only
    	// show a toast and for ids with no case.
    	SoundEffectPlayer.getInstance().play(EffectType.Pop);
        // Filled and sent as event attributes only in the recommended-apps branch.
        HashMap<String, String> recommendedMap = new HashMap<String, String>();
        switch (view.getId()) {
            // Builds a title-less custom dialog from dialog_backup_select. Its two rows get
            // listeners that are handed this fragment and the open dialog.
            case R.id.more2_data_backup:
                LayoutInflater _bkDlgFact = LayoutInflater.from(getActivity());
                View _bkDlgV = _bkDlgFact.inflate(
                        R.layout.dialog_backup_select, null);
                final AlertDialog _bkDlg = new AlertDialog.Builder(getActivity())
                        .create();
                // FEATURE_NO_TITLE must be requested before show().
                // setView with zero spacing lets the layout fill the dialog.
                _bkDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                _bkDlg.setView(_bkDlgV, 0, 0, 0, 0);
                _bkDlg.show();

                final TextView _bkLocal_tv = (TextView) _bkDlgV
                        .findViewById(R.id.tv_local_backup);
                final TextView _bkOnLine_tv = (TextView) _bkDlgV
                        .findViewById(R.id.tv_cloud_backup);

                _bkOnLine_tv.setOnClickListener(new CloudBackupClickListener(this, _bkDlg));
                _bkLocal_tv.setOnClickListener(new LocalBackupClickListener(this, _bkDlg));
                break;
            // Mirrors the backup case with dialog_recovery_select and the restore listeners. Both
            // layouts use the same tv_local_backup and tv_cloud_backup ids.
            case R.id.more2_data_recovery:
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialog = inflater.inflate(
                        R.layout.dialog_recovery_select, null);
                final AlertDialog aDialog = new AlertDialog.Builder(
                        getActivity()).create();
                aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                aDialog.setView(dialog, 0, 0, 0, 0);
                aDialog.show();

                final TextView localBakup = (TextView) dialog
                        .findViewById(R.id.tv_local_backup);
                final TextView CloudBackup = (TextView) dialog
                        .findViewById(R.id.tv_cloud_backup);

                CloudBackup.setOnClickListener(new CloudRestoreClickListener(this, aDialog));

                localBakup.setOnClickListener(new LocalRestoreClickListener(this, aDialog));
                break;
            // Sub-pages replace the contents of R.id.layout_keyboard and are pushed onto the back
            // stack by replaceFragment.
            case R.id.more2_text_size:
                replaceFragment(new TextSizeFragment(), R.id.layout_keyboard);
                break;
            case R.id.more2_sort_type:
            	// SettingSortOptionListener is given both this fragment and the dialog. The dialog
            	// can be dismissed by Back or by a touch outside it.
            	SortDialog _d = new SortDialog(getActivity());
            	_d.sortListener = new SettingSortOptionListener(this, _d);
            	_d.setCancelable(true);
            	_d.setCanceledOnTouchOutside(true);
            	_d.show();
            	break;
            // Both the logged-in and logged-out setting headers close the screen through close().
            case R.id.more2_txt_setting_unlogin:
            case R.id.more2_txt_setting:
	           	close();
            	break;
            // Request code 291 is the only one onActivityResult acts on. On success, the home
            // activity is restarted.
            case R.id.more2_img_login:
                MobclickAgent.onEvent(getActivity(), "(More)Landed frequency");
                Intent intent = new Intent(getActivity()
                        .getApplicationContext(), LoginActivity.class);
                intent.putExtra("setting", true);
                startActivityForResult(intent, 291);
                break;

            // The two direct-login rows differ only in the direct_login extra, 1 or 2, which
            // LoginActivity reads.
            case R.id.more2_QQ_login:
            	intent = new Intent(getActivity()
            			.getApplicationContext(), LoginActivity.class);
            	intent.putExtra("direct_login", 1);
            	MobclickAgent.onEvent(getActivity(),
            			"(More)Landed frequency");
            	startActivityForResult(intent, 291);
            	break;
            case R.id.more2_sina_login:
            	intent = new Intent(getActivity()
            			.getApplicationContext(), LoginActivity.class);
            	intent.putExtra("direct_login", 2);
            	MobclickAgent.onEvent(getActivity(),
            			"(More)Landed frequency");
            	startActivityForResult(intent, 291);
            	break;
            	
            // The account name and the account manager row share one path. When logged out it
            // opens login with request 291. Otherwise it opens AccountMessageFragment with the
            // serialised account and this fragment as callback, so a renamed nickname comes back
            // through onResult.
            case R.id.txt_account_name:
            case R.id.more2_account_manager:
            	if(account == null){
            		MobclickAgent.onEvent(getActivity(),
                            "(More)Landed frequency");
                    intent = new Intent(getActivity()
                            .getApplicationContext(), LoginActivity.class);
                    intent.putExtra("setting", true);
                    startActivityForResult(intent, 291);
            	}else{
            		MobclickAgent.onEvent(getActivity(),
                            "(More)Account frequency");
                    AccountMessageFragment accountMessageFragment = new AccountMessageFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("account", account);
                    accountMessageFragment.setArguments(bundle);
                    accountMessageFragment.callback = SettingFragment.this;
                    replaceFragment(accountMessageFragment,
                            R.id.layout_keyboard);
            	}
                break;

            case R.id.more2_product_info:
                replaceFragment(new ProductInfoFragment(), R.id.layout_keyboard);
                break;
            case R.id.txt_products_recommended:
                recommendedMap.put("type", "enter RecommendAppsFragment");
                MobclickAgent.onEvent(getActivity(),
                        "(More)Recommended frequency&conversion rate",
                        recommendedMap);
                replaceFragment(new RecommendAppsFragment(),
                        R.id.layout_keyboard);
                break;
            // Hides the score badge once and saves visibility_2 = 0 with apply(), which writes
            // asynchronously, so the badge stays hidden on the next onViewCreated. It then fires a
            // market search VIEW intent.
            case R.id.layout_shanji_score:
                try {
                    if (redPointView.getVisibility() != View.GONE) {
                        redPointView.setVisibility(View.GONE);
                        AppComponents
                                .getInstanceOrApp()
                                .context
                                .getApplicationContext()
                                .getSharedPreferences("more_red_point",
                                        Context.MODE_PRIVATE).edit()
                                .putInt("visibility_2", 0).apply();
                    }
                    // If no installed app handles the market URI, startActivity throws and the
                    // empty catch ends the case with nothing shown. The badge has already been
                    // cleared by then.
                    Intent teraData = new Intent(
                            "android.intent.action.VIEW");
                    teraData.setData(Uri.parse("market://search?q=闪记"));
                    startActivity(teraData);

                } catch (Exception e) {
                }
                break;

            // The share dialog is shown on every click. The clicked flag is persisted only on the
            // first click.
            case R.id.more_share_layout:
            	ShareDialog aShareDialog = new ShareDialog(getActivity());
            	aShareDialog.showShare(getActivity(), getResources().getString(R.string.more_share_default), null);
            	
            	if(!isShareClicked){
            		isShareClicked = true;
            		settingPrefs.edit().putBoolean("more_isClick_share", isShareClicked)
            		.commit();
            	}
                break;
            // When logged out, this returns straight from onClick after the toast. The badge code
            // below runs only after the buddy fragment has been pushed.
            case R.id.more_buddy_manager:
                if (account == null) {
                    Toast.makeText(getActivity(), "你还没有登录", Toast.LENGTH_SHORT).show();
                    return;
                } else
                replaceFragment(new BuddyFragment(), R.id.layout_keyboard);
                // Uses INVISIBLE here, which keeps the badge's space, while onViewCreated uses
                // GONE when the stored flag is 0. Either way, visibility_4 = 0 keeps the badge
                // hidden from then on.
                buddyRedPoint.setVisibility(View.INVISIBLE);
                AppComponents
                        .getInstanceOrApp()
                        .context
                        .getApplicationContext()
                        .getSharedPreferences("more_red_point",
                                Context.MODE_PRIVATE).edit()
                        .putInt("visibility_4", 0).commit();
                break;

            // Password protection needs a logged-in account. Otherwise a long toast explains this.
            case R.id.txt_pwd_protect:
            	if(account==null){
            		ToastUtils.showToast(getActivity(), "登陆后可开启密码保护", Toast.LENGTH_LONG);
            	}
            	else
            		replaceFragment(new AppPwdProtectFragment(), R.id.layout_keyboard);
                break;
            // Request code 17 is not one onActivityResult acts on, so returning from ThemeActivity
            // causes no restart.
            case R.id.txt_change_theme:
            	Intent aIntent = new Intent(getActivity().getApplicationContext(), ThemeActivity.class);
            	startActivityForResult(aIntent, 17);
            	break;
            // Opening the shortcut dialog also records the one-time click flag and saves
            // visibility_3 = 0 in the badge file.
            case R.id.txt_text_shotcut:
                if (account == null) {
                    Toast.makeText(getActivity(), "登录后即可创建快捷方式",
                            Toast.LENGTH_SHORT).show();
                } else {
                    ShortcutDialog _dlgShortcut=new ShortcutDialog(getActivity());
                    _dlgShortcut.setCancelable(true);
                    _dlgShortcut.setCanceledOnTouchOutside(true);
                    _dlgShortcut.show();
                    if(!isShortcutClicked){
                        isShortcutClicked = true;
                        settingPrefs.edit().putBoolean("more_isClick_shotCut", isShortcutClicked)
                        .commit();
                    }
                    AppComponents
                            .getInstanceOrApp()
                            .context
                            .getApplicationContext()
                            .getSharedPreferences("more_red_point",
                                    Context.MODE_PRIVATE).edit()
                            .putInt("visibility_3", 0).commit();
                }
                break;
            // Does nothing unless the other package is installed. When logged out, it shows a
            // toast and returns. A version code below 17 brings up the upgrade dialog. That
            // includes 0, which getWeijiVersionCode returns when the lookup fails. Otherwise the
            // migration confirm dialog is shown and the application's isWaitImport is cleared.
            case R.id.txt_text_import:
                SharedPreferences weijiPref = getActivity()
                        .getSharedPreferences("more_import",
                                Context.MODE_PRIVATE);
                weijiPref.getBoolean(
                        "IS_FIRST_SHOW_SHUJIQIANYI", true);
                SjApplication myApp = (SjApplication) getActivity()
                        .getApplicationContext();
                if (AppUtils.isAppInstalled(getActivity(), "com.evbevan.weiji")) {
                    if (account == null) {
                        Toast.makeText(getActivity(), "登录后可使用数据迁移功能",
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                        if (getWeijiVersionCode() < 17) {
                            ConfirmDialog rateAppDialog = new ConfirmDialog(getActivity());
                            rateAppDialog.message = "使用数据迁移需将闪记笔记记事升级至最新版";
                            rateAppDialog.okLabel = "升级";
                            rateAppDialog.cancelLabel = "取消";
                            rateAppDialog.setCancelable(false);
                            rateAppDialog.listener = new RateAppDialogListener(
                                            this);
                            rateAppDialog.show();
                        } else {
                            ConfirmDialog importDialog = new ConfirmDialog(getActivity());
                            importDialog.message = "单机版数据可迁移至云版";
                            importDialog.okLabel = "立即迁移";
                            importDialog.cancelLabel = "取消";
                            importDialog.setCancelable(false);
                            importDialog.listener = new ConfirmDialogListener(this);
                            importDialog.show();
                            myApp.isWaitImport = false;
                        }
                }
                break;

            default:
                break;
        }
    }

	/**
	 * Returns every category from the DAO except those whose name equals the literal below. The
	 * list returned by findAll must support Iterator.remove. Removing through the iterator avoids
	 * a ConcurrentModificationException during the loop.
	 */
	public final List<Category> getCategories() {
		List<Category> _categories = AppComponents.getInstance(getActivity()).getCategoryDao().findAll();
		Iterator<Category> _iter = _categories.iterator();
		while (_iter.hasNext()) {
			Category _c = _iter.next();
			if (_c.getName().equals("废纸篓"))
				_iter.remove();
		}
		return _categories;
	}

    /**
     * Asks the PackageManager with flags 0. If the package is not installed, getPackageInfo throws
     * NameNotFoundException, the catch logs it, and 0 is returned.
     */
    private int getWeijiVersionCode() {
        int versionCode = 0;
        try {
            versionCode = getActivity()
                    .getPackageManager()
                    .getPackageInfo("com.evbevan.weiji",
                            0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Enter uses fragment_in and pop-exit uses fragment_out, with no animation for the other two
     * slots. addToBackStack lets Back return here. commitAllowingStateLoss lets the commit go
     * through after the activity has saved its state, though the change may then be missing after
     * a restore.
     */
    @Override
    public final void replaceFragment(BaseFragment fragment, int id) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_in, 0, 0, R.anim.fragment_out);
        ft.replace(id, fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Acts only on request 291 with RESULT_OK, meaning a successful login from one of the login
     * rows. It restarts HomeActivity with CLEAR_TOP, which finishes any activities above an
     * existing HomeActivity, and NEW_TASK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent rawData) {
        super.onActivityResult(requestCode, resultCode, rawData);
        if (requestCode != 291
                || resultCode != Activity.RESULT_OK)
            return;
        Intent aIntent = new Intent(getActivity(), HomeActivity.class);
        aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(aIntent);
    }

    /**
     * Reapplies the current theme to the account name colour, icons, switches and row backgrounds.
     * Each DrawableLoader call is given both a resource id and a file name. 0xB2FFFFFF is ARGB
     * white with alpha 0xB2, about 70 percent opaque.
     */
    @Override
    public final void onContentReady() {
        ((ThemeTextView)getView().findViewById(R.id.txt_account_name)).setTextColor(GlobalState.getInstance().getCurrentTheme().accountNameColor);
        ((ThemeImageView)getView().findViewById(R.id.more2_img_refresh)).setThemeBackground(DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_refresh, "ic_refresh.png"),null);
        ((ThemeImageView)getView().findViewById(R.id.more_red_point2)).setThemeBackground(DrawableLoader.loadDrawable(getActivity(), R.drawable.more_red_point, "more_red_point.png"),null);
        ((ThemeImageView)getView().findViewById(R.id.more2_product_info_img)).setStateDrawables(DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_more_proinfo_n, "ic_more_proinfo_n.png"),DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_more_proinfo_p, "ic_more_proinfo_p.png"));
        ((ThemeLinearLayout)getView().findViewById(R.id.more2_product_info)).setThemeBackground(new ColorDrawable(0xB2FFFFFF));
        ((ThemeImageView)getView().findViewById(R.id.txt_products_recommended_img)).setStateDrawables(DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_more_best_n, "ic_more_best_n.png"),DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_more_best_p, "ic_more_best_p.png"));
        ((ThemeLinearLayout)getView().findViewById(R.id.txt_products_recommended)).setThemeBackground(new ColorDrawable(0xB2FFFFFF));
        ((ThemeImageView)getView().findViewById(R.id.layout_shanji_score_img)).setStateDrawables(DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_more_praise_n, "ic_more_praise_n.png"),DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_more_praise_p, "ic_more_praise_p.png"));
        ((ThemeLinearLayout)getView().findViewById(R.id.layout_shanji_score)).setThemeBackground(new ColorDrawable(0xB2FFFFFF));
        ((ThemeImageView)getView().findViewById(R.id.more_share_layout_img)).setStateDrawables(DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_more_share_n, "ic_more_share_n.png"),DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_more_share_p, "ic_more_share_p.png"));
        ((ThemeLinearLayout)getView().findViewById(R.id.more_share_layout)).setThemeBackground(new ColorDrawable(0xB2FFFFFF));
        
        ((ThemeCheckBox)getView().findViewById(R.id.more2_voice_control_switch)).setThemeDrawables(
        		DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_more_swtich_close, "ic_more_swtich_close.png"), 
        		DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_more_swtich_open, "ic_more_swtich_open.png"));    
        ((ThemeCheckBox)getView().findViewById(R.id.more2_recorder_convert_switch)).setThemeDrawables(
        		DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_more_swtich_close, "ic_more_swtich_close.png"), 
        		DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_more_swtich_open, "ic_more_swtich_open.png"));
        
        
        
        ((ThemeLinearLayout)getView().findViewById(R.id.more2_account_manager)).setThemeBackground(new ColorDrawable(0xB2FFFFFF));
        ((ThemeLinearLayout)getView().findViewById(R.id.more_buddy_manager)).setThemeBackground(new ColorDrawable(0xB2FFFFFF));
        ((ThemeLinearLayout)getView().findViewById(R.id.txt_pwd_protect)).setThemeBackground(new ColorDrawable(0xB2FFFFFF));
        ((ThemeLinearLayout)getView().findViewById(R.id.txt_text_shotcut)).setThemeBackground(new ColorDrawable(0xB2FFFFFF));
        ((ThemeLinearLayout)getView().findViewById(R.id.more2_text_size)).setThemeBackground(new ColorDrawable(0xB2FFFFFF));
        ((ThemeLinearLayout)getView().findViewById(R.id.more2_sort_type)).setThemeBackground(new ColorDrawable(0xB2FFFFFF));
    }

	/**
	 * Empty or null names are ignored, so the label keeps its current text. Otherwise a trailing
	 * space is added, matching onViewCreated.
	 */
	@Override
	public final void onResult(String nickName) {
		if (nickName == null || nickName.equals(""))
			return;
		accountNameView.setText(nickName + " ");
		accountNameView.invalidate();
	}
	
	/**
	 * 0, 1 and 2 map to the three sort labels. Any other value leaves the label text unchanged.
	 */
	private void updateSortTypeText(int sortType){
		switch(sortType){
		case 0:
			sortTypeInfoView.setText("默认");
			break;
		case 1:
			sortTypeInfoView.setText("修改时间");
			break;
		case 2:
			sortTypeInfoView.setText("创建时间");
			break;
		default:
			break;
		}
	}
}
