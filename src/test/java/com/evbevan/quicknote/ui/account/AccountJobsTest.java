/*
 * Runs the app's account flows end to end against the replacement server, each test acting as a
 * fresh install. The home screen starts LoginActivity for a result; startedLogin builds that
 * activity from the recorded intent, click and text drive it, and backHome hands its result back
 * to the home screen. The fields home and loginIntent carry this state from one helper to the
 * next, and freshInstall resets the database, the singletons and the preferences between installs.
 * The main looper is paused and AsyncTasks run inline, so every click is followed by idle() before
 * its outcome is checked.
 */
package com.evbevan.quicknote.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evbevan.quicknote.TestApp.idle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evbevan.quicknote.TestServer;
import com.evbevan.quicknote.ui.category.CategoryFragment;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.more.AccountMessageFragment;
import com.evbevan.quicknote.ui.welcome.WelcomeFragment;
import com.szqd.quicknote.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.ThirdPart;
import org.eclipse.szqd.shanji.core.service.CategoryService;
import org.eclipse.szqd.shanji.core.service.RegisterService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;
import unnamed.AccountUtils;
import unnamed.AppComponents;
import unnamed.DatabaseProvider;
import unnamed.GlobalState;

/**
 * The account jobs from the home screen (LoginActivity as HomeActivity opens it, request 291, and
 * the settings' account manager), against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {
  private static final Random RANDOM = new Random();
  /**
   * Read once per test instance; JUnit builds a new instance for each test.
   */
  private final Context app = RuntimeEnvironment.getApplication();
  /**
   * Set by startHome and kept for the whole test, so later clicks into the settings act on the
   * same home screen.
   */
  private HomeActivity home;
  /**
   * The intent of the last LoginActivity start; backHome needs this same intent to deliver the
   * result to the home screen.
   */
  private Intent loginIntent;

  @Before
  public void setUp() throws Exception {
    // Starts the server once per process; in another sandbox it returns null, which is harmless
    // here because the result is not used.
    TestServer.ensure();
    // Any AsyncTask runs its background work at once on the caller's thread, so a click followed
    // by idle() has already handled the server's reply and its toast.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // Every test begins as a first launch, which is why startHome always finds LoginActivity
    // showing the welcome.
    freshInstall();
  }

  @After
  public void signInStandIns() {
    // Clears the sign-in properties job4 sets, so a later test's QQ or Weibo click does not sign
    // in with them.
    for (String p : new String[] {"stub.qq.openid", "stub.qq.token", "stub.weibo.uid", "stub.weibo.token", "stub.weibo.name"}) {
      System.clearProperty(p);
    }
  }

  @Test
  public void job1_firstLaunchShowsWelcomeAndFirstScreenThenTheApp() {
    LoginActivity login = startHome();
    assertTrue(top(login) instanceof WelcomeFragment);
    ViewPager pager = login.findViewById(R.id.welcome_pager);
    // The welcome pager has two pages; the start button is clicked only after moving to the second
    // one, as firstScreen also does.
    assertEquals(2, pager.getAdapter().getCount());
    pager.setCurrentItem(1);
    idle();
    click(login, R.id.welcome_start);
    assertTrue(top(login) instanceof FirstScreenFragment);
    click(login, R.id.first_screen_local);
    // Going on without an account finishes LoginActivity with result code 273 rather than
    // RESULT_OK.
    backHome(login, 273);
    assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CategoryFragment);

    // Later, from the settings: no welcome, and no "go on without an account" (the app is in use).
    LoginActivity again = fromSettings(R.id.more2_account_manager);
    assertTrue(again.getIntent().getBooleanExtra("setting", false));
    assertTrue(top(again) instanceof FirstScreenFragment);
    // Opened from the settings, the first screen hides the local-use button, so click() on it
    // would fail.
    assertFalse(again.findViewById(R.id.first_screen_local).isShown());
  }

  @Test
  public void job2_registerWithPhoneAndCodeThenWithEmail() throws Exception {
    String phone = phone();
    LoginActivity login = firstScreen();
    click(login, R.id.first_screen_register);
    text(login, R.id.edt_account, phone);
    click(login, R.id.txt_send_authcode);
    // After a code is sent, the code entry replaces the send-code row.
    assertTrue(login.findViewById(R.id.layout_edit_code).isShown());
    assertFalse(login.findViewById(R.id.layout_send_code).isShown());
    // The server records each code it sends per account, so the test can type the real one.
    String code = Server.lastCode(phone);
    text(login, R.id.edt_pwd, "abc");
    text(login, R.id.edt_authcode, code);
    click(login, R.id.btn_register);
    // A three-letter password is refused before the code is checked.
    assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
    text(login, R.id.edt_pwd, "secret12");
    // Changes only the first digit so the code is wrong but well formed: "123456" becomes
    // "223456", and "789012" becomes "189012".
    text(login, R.id.edt_authcode, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
    click(login, R.id.btn_register);
    assertEquals("验证码无效", ShadowToast.getTextOfLatestToast());
    text(login, R.id.edt_authcode, code);
    click(login, R.id.btn_register);
    backHome(login, Activity.RESULT_OK);
    Account account = AccountUtils.getAccount(app);
    assertEquals(phone, account.getAccm());
    assertTrue(categoryNames(account.getAid()).contains("我的记事"));

    // Another install: an e-mail needs no code; the same address again is refused.
    String email = "r" + RANDOM.nextInt(1000000) + "@example.com";
    // Registers the same address on two fresh installs; the first succeeds, and the second gets
    // the account-exists toast and stays open.
    for (int i = 0; i < 2; i++) {
      freshInstall();
      login = firstScreen();
      click(login, R.id.first_screen_register);
      text(login, R.id.edt_account, email);
      text(login, R.id.edt_pwd, "secret12");
      click(login, R.id.btn_register);
    }
    assertEquals("账号已存在", ShadowToast.getTextOfLatestToast());
    assertFalse(login.isFinishing());
    // No account is stored because the second install wiped the first one's preferences and its
    // registration failed.
    assertNull(AccountUtils.getAccount(app));
    // E-mail registration takes no code from the user, yet the server still recorded one for the
    // address.
    assertNotNull(Server.lastCode(email));
  }

  @Test
  public void job3_loginWithPasswordBringsTheCategoriesAndTheSettingsShowTheAccount() {
    String email = "l" + RANDOM.nextInt(1000000) + "@example.com";
    Account registered = new RegisterService().getRegister(email, "secret12", "d");
    LoginActivity login = firstScreen();
    click(login, R.id.first_screen_login);
    // A prefixed address that was never registered gives the unknown-account toast, which differs
    // from the wrong-password toast two steps later.
    text(login, R.id.edt_account, "x" + email);
    text(login, R.id.edt_pwd, "secret12");
    click(login, R.id.btn_register);
    assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
    text(login, R.id.edt_account, email);
    text(login, R.id.edt_pwd, "wrongpw1");
    click(login, R.id.btn_register);
    assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    text(login, R.id.edt_pwd, "secret12");
    click(login, R.id.btn_register);
    backHome(login, Activity.RESULT_OK);
    assertEquals(registered.getAid(), AccountUtils.getAid(app));
    // A password login brings the server's two default categories in this order.
    assertEquals(List.of("我的记事", "我的待办"), categoryNames(registered.getAid()));

    // The title's left button opens the settings, whose header shows the logged-in account.
    click(home, R.id.title_left_ib);
    assertEquals(email, ((TextView) home.findViewById(R.id.txt_account_name)).getText().toString().trim());
  }

  @Test
  public void job4_qqAndWeiboSignInLogInAtTheServer_cancelStaysLoggedOut() throws Exception {
    LoginActivity login = firstScreen();
    // Without the stub.qq properties the QQ sign-in does not complete: LoginActivity stays and no
    // account is stored.
    click(login, R.id.login_qq);
    assertFalse(login.isFinishing());
    assertNull(AccountUtils.getAccount(app));

    System.setProperty("stub.qq.openid", "openid" + RANDOM.nextInt(1000000));
    System.setProperty("stub.qq.token", "qqtoken");
    click(login, R.id.login_qq);
    backHome(login, Activity.RESULT_OK);
    ThirdPart qq = AppComponents.getInstance(app).getSettingsDao().getThirdPart(AccountUtils.getAid(app));
    assertEquals(System.getProperty("stub.qq.openid"), qq.getUid());
    // The stored third-party row keeps the QQ open id as its uid and platform 2; Weibo's gets
    // platform 1 further down.
    assertEquals(2, qq.getPlatform());

    // The Weibo sign-in runs on a new install so it does not find the QQ account.
    freshInstall();
    String uid = String.valueOf(1000000 + RANDOM.nextInt(1000000));
    System.setProperty("stub.weibo.uid", uid);
    System.setProperty("stub.weibo.token", "wbtoken");
    System.setProperty("stub.weibo.name", "微博" + uid);
    login = firstScreen();
    click(login, R.id.login_sina);
    backHome(login, Activity.RESULT_OK);
    Long aid = AccountUtils.getAid(app);
    assertEquals("微博" + uid, AccountUtils.getAccount(app).getName());
    assertEquals(1, AppComponents.getInstance(app).getSettingsDao().getThirdPart(aid).getPlatform());
    assertFalse(categoryNames(aid).isEmpty());
    click(home, R.id.title_left_ib);
    assertEquals("微博" + uid, ((TextView) home.findViewById(R.id.txt_account_name)).getText().toString().trim());
  }

  @Test
  public void job5_accountManagerVerifiesBindsChangesPasswordAndLogsOut() throws Exception {
    // An e-mail account: verify its e-mail, bind a phone with a code, change the password.
    String email = "m" + RANDOM.nextInt(1000000) + "@example.com";
    new RegisterService().getRegister(email, "secret12", "d");
    logIn(email);
    accountManager();
    click(home, R.id.btn_account_verify);
    assertTrue(ShadowToast.getTextOfLatestToast().contains(email));

    String phone = phone();
    click(home, R.id.layout_account_phone);
    text(home, R.id.edt_bind_account, phone);
    click(home, R.id.btn_bind_submit);
    assertTrue(home.findViewById(R.id.layout_bind_code).isShown());
    // The second press of the submit button sends the code the server recorded for the phone and
    // binds it.
    text(home, R.id.edt_bind_code, Server.lastCode(phone));
    click(home, R.id.btn_bind_submit);
    assertEquals(phone, AccountUtils.getAccount(app).getAccm());
    assertEquals(phone, ((TextView) home.findViewById(R.id.txt_account_phone)).getText().toString());

    click(home, R.id.btn_account_change_pwd);
    text(home, R.id.edt_old_pwd, "wrongpw1");
    text(home, R.id.edt_new_pwd, "newpass1");
    text(home, R.id.edt_confirm_pwd, "newpass1");
    click(home, R.id.btn_change_pwd_submit);
    assertEquals("原密码输入错误", ShadowToast.getTextOfLatestToast());
    text(home, R.id.edt_old_pwd, "secret12");
    click(home, R.id.btn_change_pwd_submit);
    assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    // A result of 0 from a direct login with the new password shows the change reached the server.
    assertEquals(0, new RegisterService().getLogin(email, "newpass1").getResult());

    // A phone account: bind an e-mail (the verification mail goes out), then log out.
    freshInstall();
    String phone2 = phone();
    RegisterService service = new RegisterService();
    // A phone account needs a code before it can register, so the code is requested first and then
    // read back from the server.
    service.getMobileAuthCode(phone2, "1");
    service.getRegister(phone2, "secret12", Server.lastCode(phone2));
    logIn(phone2);
    accountManager();
    String email2 = "b" + RANDOM.nextInt(1000000) + "@example.com";
    click(home, R.id.layout_account_email);
    text(home, R.id.edt_bind_account, email2);
    click(home, R.id.btn_bind_submit);
    assertNotNull(Server.lastCode(email2));
    assertTrue(ShadowToast.getTextOfLatestToast().contains(email2));

    click(home, R.id.btn_account_logout);
    // Logging out asks for confirmation; the dialog's OK button carries it out.
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_ok).performClick();
    idle();
    assertNull(AccountUtils.getAccount(app));
    // After logout the stored aid falls back to 1.
    assertEquals(1L, (long) AccountUtils.getAid(app));
  }

  /** Logged in again on this device: the stored row takes the new login, the categories follow the server by server id. */
  @Test
  public void loginAgainUpdatesTheRowAndFollowsTheServersCategories() throws Exception {
    String email = "g" + RANDOM.nextInt(1000000) + "@example.com";
    Account registered = new RegisterService().getRegister(email, "secret12", "d");
    CategoryService categories = new CategoryService();
    Long work = categories.createCategory(category("工作"), registered.getToken(), registered.getAid()).getId();
    logIn(email);
    String firstToken = AccountUtils.getAccount(app).getToken();
    // Three categories: the two defaults plus the one created on the server before the login.
    assertEquals(3, categoryNames(registered.getAid()).size());

    // Drops the local login without the UI, so the next logIn goes through the login screen again
    // on the same database.
    AccountMessageFragment.clearAccount(app);
    categories.deleteCategory(registered.getToken(), String.valueOf(registered.getAid()), String.valueOf(work));
    categories.createCategory(category("学习"), registered.getToken(), registered.getAid());
    logIn(email);
    assertEquals(registered.getAid(), AccountUtils.getAid(app));
    // Each login gets a new token, and the stored account takes it.
    assertNotEquals(firstToken, AccountUtils.getAccount(app).getToken());
    List<String> names = categoryNames(registered.getAid());
    // Sorted so the check does not depend on the order of the stored rows.
    names.sort(null);
    assertEquals(List.of("学习", "我的待办", "我的记事"), names);
  }

  // ------------------------------------------------------------------ helpers

  /** A fresh install: the database and the singletons an earlier run left are dropped, the preferences wiped. */
  private void freshInstall() throws Exception {
    Field helper = DatabaseProvider.class.getDeclaredField("helper");
    helper.setAccessible(true);
    // The old helper is closed before it is dropped, so no open connection holds the file that
    // deleteDatabase removes below.
    if (helper.get(null) != null) {
      ((SQLiteOpenHelper) helper.get(null)).close();
      helper.set(null, null);
    }
    AppComponents.instance = null;
    GlobalState.instance = null;
    // Clearing first_install as well makes the next launch show the welcome pages again.
    for (String prefs : new String[] {"account", "first_install"}) {
      app.getSharedPreferences(prefs, 0).edit().clear().commit();
    }
    app.deleteDatabase("shanji-db");
  }

  /** Starts the home screen as the launcher leads to it; it opens LoginActivity (request 291), which is returned. */
  private LoginActivity startHome() {
    home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
    idle();
    return startedLogin();
  }

  private LoginActivity startedLogin() {
    // Robolectric records the start rather than running it, so the login activity is built by hand
    // from the recorded intent.
    ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
    assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
    // A request made from a support fragment carries the fragment's index in the upper 16 bits;
    // masking keeps the low 16, so (2 << 16) | 291 still reads as 291.
    assertEquals(291, started.requestCode & 0xffff); // from the settings, a support fragment's request
    loginIntent = started.intent;
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().visible().get();
    idle();
    return login;
  }

  /** The settings (layout_more of the home screen), then the row that opens LoginActivity. */
  private LoginActivity fromSettings(int row) {
    click(home, R.id.title_left_ib);
    click(home, row);
    return startedLogin();
  }

  /** First launch: past the welcome pages to the first screen. */
  private LoginActivity firstScreen() {
    LoginActivity login = startHome();
    ((ViewPager) login.findViewById(R.id.welcome_pager)).setCurrentItem(1);
    idle();
    click(login, R.id.welcome_start);
    assertTrue(top(login) instanceof FirstScreenFragment);
    return login;
  }

  /** LoginActivity has finished with the result: it goes back to the home screen. */
  private void backHome(LoginActivity login, int result) {
    assertTrue(login.isFinishing());
    assertEquals(result, shadowOf(login).getResultCode());
    // Delivers the result with the recorded intent, as the system would when LoginActivity
    // finishes; idle() then lets the home screen react.
    shadowOf(home).receiveResult(loginIntent, result, null);
    idle();
  }

  private void logIn(String account) {
    LoginActivity login = firstScreen();
    click(login, R.id.first_screen_login);
    text(login, R.id.edt_account, account);
    text(login, R.id.edt_pwd, "secret12");
    click(login, R.id.btn_register);
    backHome(login, Activity.RESULT_OK);
  }

  /** The settings' account manager (in layout_keyboard of the home screen). */
  private void accountManager() {
    click(home, R.id.title_left_ib);
    click(home, R.id.more2_account_manager);
    assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.layout_keyboard) instanceof AccountMessageFragment);
  }

  /** Clicks a view as a user can: it must be shown and enabled. */
  private static void click(Activity activity, int id) {
    View view = activity.findViewById(id);
    // The resource entry name in the message tells which view failed the check.
    assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
    assertTrue("not enabled: " + activity.getResources().getResourceEntryName(id), view.isEnabled());
    view.performClick();
    // The looper is paused, so the click's posted work runs only here.
    idle();
  }

  private static Fragment top(FragmentActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.layout_replace);
  }

  private static void text(Activity activity, int id, String value) {
    ((TextView) activity.findViewById(id)).setText(value);
  }

  /**
   * Names come back in the order the category DAO returns them, which job3 relies on.
   */
  private List<String> categoryNames(Long aid) {
    List<String> names = new ArrayList<>();
    for (Category c : AppComponents.getInstance(app).getCategoryDao().findByAccount(aid)) {
      names.add(c.getName());
    }
    return names;
  }

  private static Category category(String name) {
    Category category = new Category();
    category.setName(name);
    category.setColor("#1B88C9");
    return category;
  }

  private static String phone() {
    // Eleven digits: 139 and a zero-padded eight-digit number, so 42 gives "13900000042".
    return "139" + String.format("%08d", RANDOM.nextInt(100000000));
  }
}
