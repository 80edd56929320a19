/*
 * Hosts the main note screen: it closes other tracked activities, applies the saved theme and
 * then, once the optional app-lock check succeeds, runs one initialisation pass. That pass chooses
 * a starting screen from the launch intent's access mode: normal start, home-screen shortcut,
 * category extra, widget, another app or shared text. Note lists and categories are stacked as
 * fragments in the content frame, while single notes open in a right-hand drawer that is unlocked
 * only while it holds a fragment. Results from the lock and login screens re-enter
 * initAfterLaunch, and results are also forwarded to the sign-in SDKs. While recording is flagged
 * active, stopping the activity posts a notification that the start, resume and data hooks cancel
 * again.
 */
package com.evbevan.quicknote.ui.home;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.szqd.quicknote.R;
import com.tencent.tauth.Tencent;
import com.evbevan.quicknote.SjApplication;
import com.evbevan.quicknote.core.sync.LoginReceiver;
import com.evbevan.quicknote.core.sync.NetWorkReceiver;
import com.evbevan.quicknote.core.sync.SyncTaskService;
import com.evbevan.quicknote.ui.BaseActivity;
import com.evbevan.quicknote.ui.BaseFragment;
import com.evbevan.quicknote.ui.account.LoginActivity;
import com.evbevan.quicknote.ui.applock.AppPwdKeyboardActvity;
import com.evbevan.quicknote.ui.camera.CameraNoteActivity;
import com.evbevan.quicknote.ui.category.CategoryFragment;
import com.evbevan.quicknote.ui.imageselector.SelectorImageActivity;
import com.evbevan.quicknote.ui.note.NoteDetailFragment;
import com.evbevan.quicknote.ui.note.NoteWebViewFragment;
import com.evbevan.quicknote.ui.note.WritingPadActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Sync;
import org.eclipse.szqd.shanji.core.ThirdPart;

import unnamed.UrlUtils;
import unnamed.GlobalState;
import unnamed.UpdateChecker;
import unnamed.TodoHelper;
import unnamed.CheckInEvent;
import unnamed.AccountUtils;
import unnamed.AppComponents;
import unnamed.ThemeConfig;
import unnamed.SyncDao;
import unnamed.UpdateCheckListener;
import unnamed.QqLoginListener;
import unnamed.HomeListener;
import unnamed.Availability;
import unnamed.LoadUserTask;
import unnamed.ActivityLaunchThread;

public class HomeActivity extends BaseActivity implements DrawerLayout.DrawerListener {
    // once again to exit app
    private long lastBackPressTime;
    /**
     * Set by the first back press that reaches the exit branch; together with lastBackPressTime it
     * lets a second press within 2000 ms finish the activity.
     */
    private boolean exitPending;
    // 右边的导航栏
    private View rightDrawer;
    /**
     * Listeners are held through weak references, so registering here does not keep them alive;
     * the list is created lazily by addCallback.
     */
    private LinkedList<WeakReference<HomeListener>> callbacks;
    public static float sDensityScale;
    private DrawerLayout drawerLayout;
    /**
     * Filled in access mode 0 of initAfterLaunch from the "account" preferences, where it supplies
     * the aid and the first-access flag.
     */
    SharedPreferences accountPrefs;
    private Tencent tencent;
    private SsoHandler ssoHandler;
    /**
     * Lets a successful app-lock result run initAfterLaunch only the first time, unless an access
     * mode other than 0 is still pending.
     */
    boolean firstLaunch = true;
    boolean sessionPending = false;
    BaseFragment currentFragment;
    /**
     * Launch mode chosen in onCreate: 5 for a SEND intent, otherwise the intent_access extra,
     * which is 0 when absent. initAfterLaunch switches on it and sets it back to 0 at the end.
     */
    int intentAccess;
    /**
     * Set only when a shortcut launch has passed its account and category checks.
     */
    boolean shortcutOpened;
    /**
     * Non-null once onStop has posted the recording notification; only then do onStart, onRestart,
     * onResume and initData cancel notification id 123.
     */
    private Notification recordingNotification;
    /**
     * Created in initData only on the first run, so getRecordHelper returns null on other runs.
     */
    private UpdateChecker recordHelper;
    /**
     * When either handler reports isAvailable, onBackPressed skips its back-stack and exit logic.
     */
    Availability backPressHandler;
    public Availability secondaryBackHandler;

    /**
     * The fragment currently shown in the right drawer; onDrawerClosed removes it from the manager
     * and clears this field.
     */
    private Fragment rightFragment;
    private NoteListFragment noteListFragment;
    private CategoryFragment categoryFragment;

    /**
     * These static accessors let helper classes outside the activity reach its private fields and
     * resetAccount.
     */
    public static UpdateChecker getRecordHelper(HomeActivity activity) {
        return activity.recordHelper;
    }

    public static Tencent getTencent(HomeActivity activity) {
        return activity.tencent;
    }

    public static void callResetAccount(HomeActivity activity) {
        activity.resetAccount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered first so that onEvent(Long) can receive note ids; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        SjApplication app = (SjApplication) getApplication();
        // Finishes every tracked activity whose simple class name differs from this one. Removing
        // an entry shifts later entries down, so i-- revisits the same index; for example, with
        // [A, Home, B], removing A at 0 moves Home to 0, which is checked next instead of being
        // skipped.
        for (int i = 0; i < app.activities.size(); i++) {
            Activity ac = app.activities.get(i);
            if (!this.getClass().getSimpleName()
                    .equals(ac.getClass().getSimpleName())) {
                ac.finish();
                app.activities.remove(ac);
                i--;
            }
        }
        super.onCreate(savedInstanceState);
        SharedPreferences settings = getSharedPreferences("themes", MODE_PRIVATE);
        // A stored theme id of 0 means the default theme; any other id is loaded through
        // ThemeConfig.
        GlobalState.getInstance().index = settings.getInt("theme_id", 0);
        Context context = getApplicationContext();
        if (GlobalState.getInstance().index != 0) {
            ThemeConfig.loadTheme(context);
        } else {
            ThemeConfig.applyDefaultTheme();
        }
        // A share (SEND) intent forces access mode 5; any other launch takes the caller's
        // intent_access extra, which defaults to 0.
        if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("android.intent.action.SEND")) {
            this.intentAccess = 5;
        } else {
            this.intentAccess = getIntent().getIntExtra("intent_access", 0);
        }
        this.setContentView(R.layout.home);
    }

    @Override
    protected void onStart() {
        // Clears the recording notification that onStop may have posted, because the activity is
        // visible again.
        if (this.recordingNotification != null) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(123);
        }
        super.onStart();
    }

    @Override
    protected void onRestart() {
        if (this.recordingNotification != null) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(123);
        }
        super.onRestart();
    }

    @Override
    protected void onStop() {
        Log.i("onstop", String.valueOf(GlobalState.getInstance().active));
        // While GlobalState reports recording as active, posts an auto-cancelling notification
        // whose tap returns here. CLEAR_TOP with SINGLE_TOP brings the existing instance forward
        // instead of stacking a new one.
        if (GlobalState.getInstance().active) {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentText("正在录音");
            builder.setTicker("正在录音");
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    intent, 0);
            builder.setContentIntent(contentIntent);
            this.recordingNotification = builder.build();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(123, this.recordingNotification);

        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 327 is the app-lock screen started by initData. Success runs initialisation on the first
        // launch or when an access mode is pending; any other result finishes the activity, so a
        // cancelled unlock closes the screen.
        if (requestCode == 327) {
            if (resultCode == Activity.RESULT_OK) {
                if (this.firstLaunch || this.intentAccess != 0) {
                    this.firstLaunch = false;
                    this.initAfterLaunch();
                }
            } else {
                this.finish();
            }
        }
        // 291 is the LoginActivity request used by initAfterLaunch, the shortcut path and
        // resetAccount. RESULT_OK re-runs initialisation, result 273 falls back to the category
        // screen, and anything else finishes the activity.
        if (requestCode == 291) {
            if (resultCode == Activity.RESULT_OK) {
                this.initAfterLaunch();
            } else {
                if (resultCode == 273) {
                    this.showCategoryFragment();
                } else {
                    this.finish();
                }
            }
        }
        // Each result is also handed to the Weibo and QQ handlers when they exist, and to any
        // Umeng SSO handler registered for this request code, because their login flows return
        // through this activity.
        if (this.ssoHandler != null) {
            this.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (this.tencent != null) {
            this.tencent.onActivityResult(requestCode, resultCode, data);
        }
        UMSocialService mController = UMServiceFactory.getUMSocialService(
                "com.szqd.quicknote", RequestType.SOCIAL);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * EventBus delivers any posted Long here, and it is treated as a note id to open in the right
     * drawer.
     */
    public void onEvent(Long id) {
        this.openNote(id);
    }


    /**
     * 初始化后台经过
     */
    private void initAfterLaunch() {

        this.prepare();
        // Stores the signed-in account, or null for a guest, on AppComponents so that later steps
        // and fragments can read it.
        Account account = AccountUtils.getAccount(this.getApplicationContext());
        AppComponents.getInstance(this.getApplicationContext()).account = account;
        // Guest path: posts at most one check-in event per 86400000 ms (24 hours), tracked by
        // checkin_time. For example, after a check-in at time T, another is posted only once the
        // clock reaches T + 86400000.
        if (account == null) {
            Account tmpAccount = new Account();
            tmpAccount.setAid(1L);
            SharedPreferences mSharedPreferences = getSharedPreferences("CHECK_IN_FIELD",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            Long time = mSharedPreferences.getLong("checkin_time", 0);
            Log.d("---mcnk---", "测试中···");
            if (System.currentTimeMillis() - time >= 86400000L) {
                mEditor.putLong("checkin_time", System.currentTimeMillis()).commit();
                AppComponents.getInstance().getRequestQueue();
                CheckInEvent event = new CheckInEvent();
                EventBus.getDefault().post(event);
            }
        } else {
            // Signed-in path: refreshes the cache, then re-registers the network and login
            // receivers on the application object. Any earlier instance is unregistered first so
            // that repeated runs do not stack receivers; unregister failures are ignored.
            AppComponents.getInstance(this.getApplicationContext()).refreshCache();
            SjApplication application = (SjApplication) getApplication();
            //下面是两个注册项
            //注册网络变化广播接收器
            if (application.netWorkReceiver != null) {
                try {
                    application.unregisterReceiver(application.netWorkReceiver);
                } catch (Exception e) {
                    // Intentionally blank
                }
            }
            application.netWorkReceiver = new NetWorkReceiver();
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            application.registerReceiver(application.netWorkReceiver, mIntentFilter);
            //注册登录广播接收器
            if (application.loginReceiver != null) {
                try {
                    application.unregisterReceiver(application.loginReceiver);
                } catch (Exception e) {
                    // Intentionally blank
                }
            }
            application.loginReceiver = new LoginReceiver();
            IntentFilter loginFilter = new IntentFilter();
            loginFilter.addAction("com.evbevan.weiji.login");
            application.registerReceiver(application.loginReceiver, loginFilter);
        }

        // Dispatches on the launch mode: 0 normal start, 1 home-screen shortcut, 2 category id
        // extra, 3 widget, 4 launch by another app, 5 shared text.
        switch (this.intentAccess) {
            case 0: {
                // Opens login when the intent asks for it, or when the guest account (aid 1) opens
                // the app for the first time. Otherwise the category screen is shown.
                this.accountPrefs = getSharedPreferences("account", MODE_PRIVATE);
                Long aid = this.accountPrefs.getLong("aid", 1);
                boolean isFirstin = this.accountPrefs.getBoolean("is_first_access", true);
                boolean isLogin = false;
                if (getIntent() == null) {
                    isLogin = false;
                } else {
                    isLogin = getIntent().getBooleanExtra("intent_login", false);
                    if (isLogin) {
                        // The flag is cleared on the intent so that a later run of this method
                        // does not open login again.
                        getIntent().putExtra("intent_login", false);
                    }
                }
                if (isLogin || (aid == 1 && isFirstin)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    this.startActivityForResult(intent, 291);
                    this.accountPrefs.edit().putBoolean("is_first_access", false).commit();
                } else {
                    this.showCategoryFragment();
                }
            }
            break;
            case 1: {
                // short_cut_data is a comma list of client note id, mode and, for modes outside
                // 1–7, a category id. For example, "42,8,5" gives mode 8 and category 5, while
                // modes 1–7 ignore the third field and look up the account's category by its fixed
                // title.
                String shortCutData = getIntent().getStringExtra("short_cut_data");
                if (!TextUtils.isEmpty(shortCutData)) {
                    Account account1 = AppComponents.getInstance(this.getApplicationContext()).account;
                    // Shortcuts work only for a signed-in account whose aid is not 1; otherwise a
                    // toast is shown and LoginActivity is started with request 291.
                    if (account1 != null && !account1.getAid().toString().equals("1")) {
                        String[] split = shortCutData.split(",");
                        Long clientNid = Long.valueOf(split[0]);
                        int mode = Integer.valueOf(split[1]);
                        Long cid = null;
                        if (mode > 0 && mode < 8) {
                            cid = AppComponents.getInstance(this.getApplicationContext()).getCategoryDao().
                                    getCidByTitle("我的待办", account1.getAid());
                        } else {
                            cid = Long.valueOf(split[2]);
                            boolean d = AppComponents.getInstance(this.getApplicationContext()).getCategoryDao().
                                    hasCategory(account1.getAid(), cid);
                            boolean d1 = AppComponents.getInstance(this.getApplicationContext()).getCategoryDao().
                                    hasCategory(1L, cid);
                            // The category must belong to the current account or to the guest
                            // account (aid 1). If it does not, init is re-run as mode 0. The return
                            // then ends this call, so no shortcut action runs.
                            if (!d && !d1) {
                                Toast.makeText(this.getApplicationContext(), "找不到该分类", Toast.LENGTH_LONG).show();
                                this.intentAccess = 0;
                                this.initAfterLaunch();
                                return;
                            }
                        }
                        // Each mode first places the category's note list in the content frame,
                        // then opens its tool on top: 1 a category detail in layout_note_detail, 2
                        // the camera, 3 the image picker, 4 and 5 the detail menu, 6 the writing
                        // pad, and 7 and 8 the list alone.
                        this.shortcutOpened = true;
                        switch (mode) {
                            case 1: {
                                this.showNoteList(cid, false, false, false);
                                Fragment detail = new NoteDetailFragment();
                                Bundle args = new Bundle();
                                args.putLong("cid", cid);
                                detail.setArguments(args);
                                FragmentTransaction transaction1 = getSupportFragmentManager()
                                        .beginTransaction();
                                transaction1.replace(R.id.layout_note_detail,
                                        detail);
                                transaction1.addToBackStack(null);
                                transaction1.commitAllowingStateLoss();
                            }
                            break;
                            case 2: {
                                this.showNoteList(cid, false, false, false);
                                Intent intent = new Intent(this,
                                        CameraNoteActivity.class);
                                intent.putExtra("note_photo", true);
                                intent.putExtra("cid", cid);

                                // showNoteList has just assigned noteListFragment, so the camera
                                // is started through ActivityLaunchThread with that fragment. The
                                // activity-level request 17 applies only if the field were null.
                                if (this.noteListFragment != null) {
                                    ActivityLaunchThread thread = new ActivityLaunchThread(
                                            this.noteListFragment, intent);
                                    thread.start();
                                } else {
                                    this.startActivityForResult(intent, 17);
                                }
                            }
                            break;
                            case 3: {
                                this.showNoteList(cid, false, false, false);
                                Intent intent = new Intent(this,
                                        SelectorImageActivity.class);
                                intent.putExtra("note_select_img", true);
                                intent.putExtra("cid", cid);
                                this.startActivity(intent);
                            }
                            break;
                            case 4:
                                this.showNoteList(cid, true, false, false);
                                this.showNoteDetailMenu(cid, false);
                                break;
                            case 5:
                                this.showNoteList(cid, false, true, false);
                                this.showNoteDetailMenu(cid, true);
                                break;
                            case 7:
                                this.showNoteList(cid, false, false, true);
                                break;
                            case 6: {
                                this.showNoteList(cid, false, false, false);
                                Intent intent = new Intent(this,
                                        WritingPadActivity.class);
                                intent.putExtra("tuya_note_cid",
                                        cid);
                                intent.putExtra(
                                        "isFromItemButton",
                                        false);
                                this.startActivity(intent);
                            }
                            break;
                            case 8:
                                this.showNoteList(cid, false, false, false);
                                break;
                            default:
                                break;
                        }
                    } else {
                        Toast.makeText(this.getApplicationContext(),
                                "重新登录后可查看该分类", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(this, LoginActivity.class);
                        this.startActivityForResult(intent, 291);
                    }
                }
                break;
            }
            case 2: {
                // Opens the note list for the cid extra, which is 0 when the extra is absent.
                Long cid = getIntent().getLongExtra("cid", 0);
                Long nid = getIntent().getLongExtra("nid", 0);
                this.showNoteList(cid, false, false, false);
                break;
            }
            case 3: {
                // Widget launches use the current account's category found by the fixed title.
                // intent_appwidget selects 0 for the detail menu at index 3, 1 for the category
                // detail, and 2 for one note given by intent_appwiget_note_id. When the extra is
                // missing, mode 1 is used.
                Long aid = AccountUtils.getAid(HomeActivity.this
                        .getApplicationContext());
                Long cid = AppComponents.getInstance(
                        HomeActivity.this.getApplicationContext())
                        .getCategoryDao()
                        .getCidByTitle("我的待办",
                                aid);
                int mode = getIntent().getIntExtra(
                        "intent_appwidget", 1);
                switch (mode) {
                    case 0: {
                        this.showNoteList(cid, false, false, false);
                        this.showNoteDetailMenu(cid, true);
                        break;
                    }
                    case 1: {
                        this.showNoteList(cid, false, false, false);
                        this.showCategoryNotes(cid);
                        break;
                    }
                    case 2: {
                        this.showNoteList(cid, false, false, false);
                        Long notdId = getIntent()
                                .getLongExtra(
                                        "intent_appwiget_note_id",
                                        1L);
                        this.openNote(notdId);
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 4: {
                String name = getIntent().getStringExtra(
                        "intent_other_appname");
                // Only the caller name "Weiji" is handled here; it flags the application as
                // launched from another app before showing the list.
                if (name.equals("Weiji")) {
                    Long aid = AccountUtils.getAid(HomeActivity.this
                            .getApplicationContext());
                    Long cid = AppComponents.getInstance(
                            HomeActivity.this.getApplicationContext())
                            .getCategoryDao()
                            .getCidByTitle("我的待办",
                                    aid);
                    SjApplication app = (SjApplication) this.getApplicationContext();
                    app.launchedFromOtherApp = true;
                    this.showNoteList(cid, false, false, false);
                }
                break;
            }
            case 5: {
                // Share mode stores the shared text as a link note. With text and subject, the URL
                // extracted from the text becomes the content and the subject the title. With text
                // only, the extracted URL is removed from the text and the rest becomes the title.
                // With neither, nothing is saved. With a subject only, both fields are blank.
                Bundle bundle = getIntent().getExtras();
                Long aid = AccountUtils.getAid(HomeActivity.this
                        .getApplicationContext());
                Long cid = AppComponents.getInstance(
                        HomeActivity.this.getApplicationContext())
                        .getCategoryDao()
                        .getCidByTitle("我的记事", aid);
                if (bundle != null) {
                    Intent intent = HomeActivity.this.getIntent();
                    Map<String, String> params = new HashMap<String, String>();
                    String url = intent.getExtras().getString(
                            Intent.EXTRA_TEXT);
                    String title = intent.getExtras().getString(
                            Intent.EXTRA_SUBJECT);
                    if (url != null && title != null) {
                        url = UrlUtils.extractUrl(url);
                        params.put("title", title);
                        params.put("url", url);
                    } else if (url != null && title == null) {
                        String urlTemp = UrlUtils.extractUrl(url);
                        title = url.replace(urlTemp, "");
                        url = urlTemp;
                        params.put("title", title);
                        params.put("url", url);
                    } else if (url == null && title == null) {
                        params = null;
                    } else {
                        title = "";
                        url = "";
                        params.put("title", title);
                        params.put("url", url);
                    }

                    if (params != null) {
                        title = params.get("title");
                        url = params.get("url");
                        long nid = 0;
                        int device = 1;
                        Long categoryId = cid;
                        // The note is built with type 9, which openNote later shows in a web view.
                        // Its nid is 0 and its version 1, the content holds the URL and the
                        // abstract the title, the size is the URL length when the URL is
                        // non-empty, and the sort is the next slot in the category.
                        Note preSentNote = new Note();
                        preSentNote.setAid(aid);
                        preSentNote.setCategoryId(categoryId);
                        preSentNote.setNid(nid);
                        preSentNote.setNoteType(9);
                        preSentNote.setVersion(device);
                        preSentNote.setContent(url);
                        preSentNote.setAbstracts(title);
                        if (!TextUtils.isEmpty(url)) {
                            preSentNote.setNoteSize(url.length());
                        }
                        Integer sort = AppComponents.getInstance(HomeActivity.this).getNoteDao()
                                .nextSortInCategory(aid, cid);
                        preSentNote.setSort(sort);
                        AppComponents.getInstance(this).getNoteDao()
                                .insert(preSentNote);
                        boolean categotyIsExist = AppComponents
                                .getInstance()
                                .getCategoryDao()
                                .isCategoryExist(preSentNote
                                        .getCategoryId());
                        // After the insert, change listeners are told about the note's id. A sync
                        // record of type 1 is queued only when a signed-in account exists and the
                        // category is found.
                        GlobalState.getInstance().getNoteChangeNotifier().notifyChanged(1, preSentNote.getId());
                        if (AccountUtils.getAccount(this.getApplicationContext()) != null
                                && categotyIsExist) {
                            SyncDao syncDao = AppComponents.getInstance(HomeActivity.this).getSyncDao();
                            Sync sync = new Sync();
                            sync.setTargetId(preSentNote.getId());
                            sync.setType(1);
                            sync.setPlatform(device);
                            sync.setAid(aid);
                            syncDao.insert(sync);
                        }
                    }
                }
                // The list for the notes category is shown whether or not a note was saved.
                this.showNoteList(cid, false, false, false);
                break;
            }
            default:
                break;
        }
        SharedPreferences settings = this.getSharedPreferences("account",
                MODE_PRIVATE);
        Long aid = settings.getLong("aid", 1);
        // For a non-guest account with stored third-party login data, platform 1 goes through the
        // Weibo token: an expired session calls resetAccount, and a valid one loads the user on a
        // background task. Any other platform restores the QQ session from the stored token, with
        // the expiry divided by 1000, and logs in again.
        if (aid != 1L) {
            ThirdPart thirdPart = AppComponents.getInstance(
                    this.getApplicationContext()).getSettingsDao()
                    .getThirdPart(aid);
            if (thirdPart != null) {
                if (thirdPart.getPlatform() == 1) {
                    Oauth2AccessToken accessToken = new Oauth2AccessToken();
                    accessToken.setExpiresTime(thirdPart.getExpiresIn());
                    accessToken.setUid(thirdPart.getUid());
                    accessToken.setToken(thirdPart.getToken());
                    if (!accessToken.isSessionValid()) {
                        this.resetAccount();
                    } else {
                        new LoadUserTask(this, this.getApplicationContext(),
                                accessToken).start();
                    }
                } else {
                    if (this.tencent == null) {
                        this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
                    }
                    if (this.tencent != null) {
                        this.tencent.setAccessToken(
                                thirdPart.getToken(),
                                thirdPart.getExpiresIn() / 1000 + "");
                        this.tencent.setOpenId(thirdPart.getUid());
                        this.tencent.login(this, "get_user_info",
                                new QqLoginListener(HomeActivity.this));
                    }
                }
            }
        }
        // Reset so that later lock results re-run initialisation only while firstLaunch still
        // allows it.
        this.intentAccess = 0;
    }

    @Override
    protected final void initViews() {
        //找到右DrawerLayout
        this.drawerLayout = (DrawerLayout) findViewById(R.id.home_drawer_layout);
        this.drawerLayout.setFocusableInTouchMode(false);
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        //找到具体需要处理的Layout
        LinearLayout layoutRight = (LinearLayout) this.findViewById(R.id.home_right_drawer);
        ViewGroup.LayoutParams rightParams = layoutRight.getLayoutParams();
        // The right drawer is made as wide as the full screen.
        rightParams.width = HomeActivity.this.getResources().getDisplayMetrics().widthPixels * 1;
        layoutRight.setLayoutParams(rightParams);
        this.rightDrawer = layoutRight;
        // The drawer stays locked closed until showRightDrawer unlocks it, so it cannot be swiped
        // open while empty.
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, this.rightDrawer);
        this.drawerLayout.setDrawerListener(this);
    }


    @Override
    protected final void setListeners() {
    }

    /**
     * 退出之后的清理
     */
    @Override
    protected final void onExitCleanup() {
        // App-wide state is torn down only when no HomeActivity remains in the application's
        // activity list. Sync stops, both receivers are unregistered, the sp_name preferences are
        // cleared, AppComponents is emptied and its singleton dropped, recording is marked
        // inactive, the notification is cancelled, and any state listener receives -1.
        boolean exit = true;
        for (Activity activity : application.activities) {
            if (activity instanceof HomeActivity) {
                exit = false;
                break;
            }
        }
        if (exit) {
            SyncTaskService.stop(this.getApplicationContext());
            SjApplication app = (SjApplication) this.getApplication();
            try {
                if (app.loginReceiver != null) {
                    app.unregisterReceiver(app.loginReceiver);
                    app.loginReceiver = null;
                }
            } catch (Exception e) {
                // Intentionally blank
            }
            try {
                if (app.netWorkReceiver != null) {
                    app.unregisterReceiver(app.netWorkReceiver);
                    app.netWorkReceiver = null;
                }
            } catch (Exception e) {

            }
            SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("sp_name", MODE_PRIVATE);
            preferences.edit().clear().commit();
            if (AppComponents.getInstance() != null) {
                AppComponents appComponents = AppComponents.getInstance();
                if (appComponents.cachedIds != null) {
                    appComponents.cachedIds.clear();
                    appComponents.cachedIds = null;
                }
                appComponents.idMapping.clear();
                appComponents.account = null;
                appComponents.context = null;
                AppComponents.instance = null;
            }
            if (GlobalState.getInstance() != null) {
                GlobalState.getInstance().active = false;
            }
            if (this.recordingNotification != null) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(123);
            }
            if (GlobalState.instance.stateListener != null) {
                GlobalState.instance.stateListener.onStateChanged(-1);
            }
        }
    }

    private void showCategoryFragment() {
        // The fragment is added rather than replaced and pushed onto the back stack, so
        // onBackPressed can pop it while more than one entry exists. commitAllowingStateLoss lets
        // this run from activity-result callbacks after state has been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        this.categoryFragment = new CategoryFragment();
        transaction.add(R.id.content_frame, this.categoryFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    private void showNoteList(final Long cid, final boolean isWriting,
                              final boolean isTuya, final boolean isPaste) {
        // The flags map to bundle keys: isWriting to "record", isPaste to "paste" and isTuya to
        // "record_conversation". The new fragment also replaces the noteListFragment reference
        // used by the shortcut camera path.
        this.noteListFragment = new NoteListFragment();
        Bundle mbundle = new Bundle();
        mbundle.putLong("cid", cid);
        mbundle.putBoolean("record", isWriting);
        mbundle.putBoolean("paste", isPaste);
        mbundle.putBoolean("record_conversation", isTuya);
        this.noteListFragment.setArguments(mbundle);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.add(R.id.content_frame, this.noteListFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public final void openNote(Long nid) {
        // Notes of type 9 (saved links) open in a web view fragment with their abstract as title
        // and the URL extracted from their content; every other type opens NoteDetailFragment by
        // id. A missing note shows a toast and refreshes the widget instead.
        Note note = AppComponents.getInstance(
                HomeActivity.this.getApplicationContext()).getNoteDao()
                .findByIdWithRelations(nid);
        if (note != null) {
            if (note.getNoteType() != 9) {
                this.currentFragment = new NoteDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("id", nid);
                currentFragment.setArguments(bundle);
            } else {
                this.currentFragment = new NoteWebViewFragment(
                        note.getAbstracts());
                Bundle bundle = new Bundle();
                String url = UrlUtils.extractUrl(note.getContent());
                bundle.putString("ARG_KEY_TITLE.ARG_KEY_TITLE",
                        note.getAbstracts());
                bundle.putString("NoteWebViewFragment.ARG_KEY_URL", url);
                bundle.putLong("NoteWebViewFragment.ARG_KEY_NOTE_ID", nid);
                currentFragment.setArguments(bundle);
            }
            this.showRightDrawer(currentFragment);
        } else {
            Toast.makeText(this.getApplicationContext(), "该记事已不存在", Toast.LENGTH_LONG).show();
            TodoHelper.refreshWidget(this);
        }
    }

    public final void showCategoryNotes(Long cid) {
        this.currentFragment = new NoteDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("cid", cid);
        this.currentFragment.setArguments(bundle);
        this.showRightDrawer(this.currentFragment);
    }

    private void showNoteDetailMenu(Long cid, boolean type) {
        this.currentFragment = new NoteDetailFragment();
        // true selects menu index 3 and false index 2; shortcut modes 4 and 5 and widget mode 0
        // pass these values.
        int menuIndex = type ? 3 : 2;
        Bundle bundle = new Bundle();
        bundle.putLong("cid", cid);
        bundle.putInt("menu_index", menuIndex);
        this.currentFragment.setArguments(bundle);
        this.showRightDrawer(this.currentFragment);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {

        // Closing the right drawer removes its fragment and locks it closed again, which undoes
        // what showRightDrawer set up.
        if (drawerView.equals(this.rightDrawer)) {
            if (this.rightFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();
                transaction.remove(this.rightFragment);
                transaction.commitAllowingStateLoss();
                this.rightFragment = null;
            }
            this.drawerLayout.setDrawerLockMode(
                    DrawerLayout.LOCK_MODE_LOCKED_CLOSED, this.rightDrawer);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    public final void showRightDrawer(Fragment fragment) {
        // Unlocks the drawer, closes it if it is already open, swaps the fragment into
        // home_layout_replace_right and opens it. rightFragment is recorded so that onDrawerClosed
        // can remove the fragment later.
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,
                this.rightDrawer);
        if (this.drawerLayout.isDrawerOpen(this.rightDrawer)) {
            this.drawerLayout.closeDrawer(this.rightDrawer);
        }
        this.rightFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.home_layout_replace_right, fragment);
        transaction.commitAllowingStateLoss();
        this.drawerLayout.openDrawer(this.rightDrawer);
    }

    @Override
    protected void onResume() {
        if (this.recordingNotification != null) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                    .cancel(123);
        }
        // Umeng analytics needs onResume and onPause paired to time the session.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * 在主线程初始化一次后台
     */
    @Override
    protected final void initData() {
        if (this.recordingNotification != null) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                    .cancel(123);
        }
        // The Handler is created on the calling thread for the update checker's callbacks; the
        // version check runs only on the first run.
        Handler mHandler = new Handler();
        if (UpdateChecker.isFirstRun()) {
            HomeActivity.this.recordHelper = new UpdateChecker("",
                    HomeActivity.this.getApplicationContext(), mHandler);
            HomeActivity.this.recordHelper.listener = new UpdateCheckListener(
                    HomeActivity.this);
            HomeActivity.this.recordHelper.checkLatestVersion(
                    UpdateChecker.updateUrl, true);
        }
        /**
         * 判断是否需要验证
         */
        if (!AccountUtils.isAppLocked(this.getApplicationContext())) {
            this.initAfterLaunch();
        } else {
            if (!AppPwdKeyboardActvity.isShowing && AccountUtils.isAppLocked(this.getApplicationContext())) {
                AppPwdKeyboardActvity.isShowing = true;
                Intent intent = new Intent(this, AppPwdKeyboardActvity.class);
                intent.putExtra("type", true);
                this.startActivityForResult(intent, 327);
            }
        }
    }


    public final void addCallback(HomeListener callback) {
        if (this.callbacks == null) {
            this.callbacks = new LinkedList<WeakReference<HomeListener>>();
        }
        this.callbacks.add(new WeakReference<HomeListener>(callback));
    }

    /**
     * 关闭RightDrawer
     */
    @Override
    public void onBackPressed() {
        // An open right drawer just closes. Otherwise, if either back handler is available,
        // nothing else happens. Otherwise the back stack is popped while it has more than one
        // entry, so the first fragment stays. At the last entry, a press within 2000 ms of the
        // warning finishes the activity, and any other press records the time and shows the toast.
        // For example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms warn again.
        boolean isDrawerOpen = false;
        if (this.drawerLayout.isDrawerOpen(this.rightDrawer)) {
            this.drawerLayout.closeDrawer(this.rightDrawer);
            isDrawerOpen = true;
        }
        if (!isDrawerOpen && (this.backPressHandler == null ? true : !this.backPressHandler.isAvailable())
                && (this.secondaryBackHandler == null ? true : !this.secondaryBackHandler.isAvailable())) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else if (this.exitPending && System.currentTimeMillis() - this.lastBackPressTime < 2000L) {
                this.finish();
            } else {
                this.lastBackPressTime = System.currentTimeMillis();
                this.exitPending = true;
                Toast.makeText(this, "再次返回，退出闪记", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * reset account after as it loginout
     */

    private void resetAccount() {
        // Login is started with request 291 first. Then, if an account is still stored, the
        // account preferences are cleared and only name_account is kept, taken from getAccm or,
        // when that is empty, from getAcce. Sync stops last.
        this.prepare();
        this.startActivityForResult(new Intent(this, LoginActivity.class),
                291);

        Account account = AccountUtils
                .getAccount(this.getApplicationContext());
        if (account != null) {
            SharedPreferences accountPrefs = this.getSharedPreferences("account",
                    MODE_PRIVATE);
            accountPrefs.edit().clear().commit();
            String s = account.getAccm();
            if (TextUtils.isEmpty(s))
                s = account.getAcce();
            accountPrefs.edit().putString("name_account", s).commit();
        }
        SyncTaskService.stop(this.getApplicationContext());
    }
}
