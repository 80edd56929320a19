package com.evbevan.quicknote.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evbevan.quicknote.TestServer;
import com.evbevan.quicknote.ui.more.AccountMessageFragment;
import com.evbevan.quicknote.ui.welcome.WelcomeFrament;
import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.ThirdPart;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;
import unnamed.AccountUtils;
import unnamed.AppComponents;

/** Issue 15: the account jobs, from LoginActivity as HomeActivity opens it (request 291), against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {
  private static final Random RANDOM = new Random();
  private final Context app = RuntimeEnvironment.getApplication();

  @Before
  public void server() {
    TestServer.ensure();
  }

  @After
  public void signInStandIns() {
    for (String p : new String[] {"stub.qq.openid", "stub.qq.token", "stub.weibo.uid", "stub.weibo.token", "stub.weibo.name"}) {
      System.clearProperty(p);
    }
  }

  @Test
  public void firstLaunchShowsWelcomeThenFirstScreenAndLeadsOn() {
    LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    idle();
    assertTrue(top(activity) instanceof WelcomeFrament);
    ViewPager pager = activity.findViewById(R.id.welcome_pager);
    assertEquals(2, pager.getAdapter().getCount());
    pager.setCurrentItem(1);
    idle();
    click(activity, R.id.welcome_start);
    idle();
    assertTrue(top(activity) instanceof FirstScreenFragment);
    click(activity, R.id.first_screen_local);
    idle();
    assertEquals(273, shadowOf(activity).getResultCode());
    assertTrue(activity.isFinishing());
    // Used without an account: the welcome is not shown on the next start.
    LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
    idle();
    assertTrue(top(next) instanceof FirstScreenFragment);
  }

  @Test
  public void registerWithPhoneAndCodeThenWithEmail() {
    String phone = phone();
    LoginActivity activity = openFirstScreen();
    click(activity, R.id.first_screen_register);
    idle();
    text(activity, R.id.edt_account, phone);
    click(activity, R.id.txt_send_authcode);
    waitUntil(() -> activity.findViewById(R.id.layout_edit_code).isShown());
    assertFalse(activity.findViewById(R.id.layout_send_code).isShown());
    String code = Server.lastCode(phone);
    assertNotNull(code);
    text(activity, R.id.edt_pwd, "abc");
    text(activity, R.id.edt_authcode, code);
    click(activity, R.id.btn_register);
    assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
    text(activity, R.id.edt_pwd, "secret12");
    text(activity, R.id.edt_authcode, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
    click(activity, R.id.btn_register);
    waitUntil(() -> "验证码无效".equals(ShadowToast.getTextOfLatestToast()));
    text(activity, R.id.edt_authcode, code);
    click(activity, R.id.btn_register);
    waitUntil(activity::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    Account account = AccountUtils.getAccount(app);
    assertEquals(phone, account.getAccm());
    assertFalse(categoryNames(account.getAid()).isEmpty());

    String email = "r" + RANDOM.nextInt(1000000) + "@example.com";
    registerEmail(email);
    assertEquals(email, AccountUtils.getAccount(app).getAcce());
    assertTrue(ShadowToast.getTextOfLatestToast().contains(email));
    LoginActivity again = registerEmail(email);
    assertEquals("账号已存在", ShadowToast.getTextOfLatestToast());
    assertFalse(again.isFinishing());
  }

  @Test
  public void loginWithPasswordBringsTheAccountsCategories() {
    String email = "l" + RANDOM.nextInt(1000000) + "@example.com";
    Account registered = new RegisterService().getRegister(email, "secret12", "d");
    LoginActivity activity = login(email, "wrongpw1");
    assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
    text(activity, R.id.edt_pwd, "secret12");
    click(activity, R.id.btn_register);
    waitUntil(activity::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals(registered.getAid(), AccountUtils.getAid(app));
    assertEquals(email, AccountUtils.getAccount(app).getAcce());
    assertTrue(categoryNames(registered.getAid()).contains("我的记事"));
    assertTrue(categoryNames(registered.getAid()).contains("我的待办"));
  }

  @Test
  public void qqAndWeiboSignInLogInAtTheServerAndCancelStaysLoggedOut() {
    LoginActivity cancelled = openFirstScreen();
    click(cancelled, R.id.login_qq);
    idle();
    assertFalse(cancelled.isFinishing());
    assertNull(AccountUtils.getAccount(app));

    System.setProperty("stub.qq.openid", "openid" + RANDOM.nextInt(1000000));
    System.setProperty("stub.qq.token", "qqtoken");
    LoginActivity qq = openFirstScreen();
    click(qq, R.id.login_qq);
    waitUntil(qq::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(qq).getResultCode());
    ThirdPart qqPart = AppComponents.getInstance(app).getSettingsDao().getThirdPart(AccountUtils.getAid(app));
    assertEquals(System.getProperty("stub.qq.openid"), qqPart.getUid());
    assertEquals(2, qqPart.getPlatform());

    String uid = String.valueOf(1000000 + RANDOM.nextInt(1000000));
    System.setProperty("stub.weibo.uid", uid);
    System.setProperty("stub.weibo.token", "wbtoken");
    System.setProperty("stub.weibo.name", "微博" + uid);
    LoginActivity weibo = openFirstScreen();
    click(weibo, R.id.login_sina);
    waitUntil(weibo::isFinishing);
    Long aid = AccountUtils.getAid(app);
    assertEquals("微博" + uid, AccountUtils.getAccount(app).getName());
    assertEquals(1, AppComponents.getInstance(app).getSettingsDao().getThirdPart(aid).getPlatform());
    assertFalse(categoryNames(aid).isEmpty());
  }

  @Test
  public void accountManagerChangesPasswordBindsVerifiesAndLogsOut() {
    // An e-mail account: verify its e-mail, bind a phone with a code, change the password.
    String email = "m" + RANDOM.nextInt(1000000) + "@example.com";
    new RegisterService().getRegister(email, "secret12", "d");
    loginThrough(email, "secret12");
    FragmentActivity host = openAccountManager();
    assertTrue(host.findViewById(R.id.btn_account_verify).isShown());
    click(host, R.id.btn_account_verify);
    waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(email));
    assertNotNull(Server.lastCode(email));

    String phone = phone();
    click(host, R.id.layout_account_phone);
    idle();
    text(host, R.id.edt_bind_account, phone);
    click(host, R.id.btn_bind_submit);
    waitUntil(() -> host.findViewById(R.id.layout_bind_code).isShown());
    text(host, R.id.edt_bind_code, Server.lastCode(phone));
    click(host, R.id.btn_bind_submit);
    waitUntil(() -> phone.equals(AccountUtils.getAccount(app).getAccm()));
    idle();
    assertEquals(phone, ((TextView) host.findViewById(R.id.txt_account_phone)).getText().toString());

    click(host, R.id.btn_account_change_pwd);
    idle();
    text(host, R.id.edt_old_pwd, "wrongpw1");
    text(host, R.id.edt_new_pwd, "newpass1");
    text(host, R.id.edt_confirm_pwd, "newpass1");
    click(host, R.id.btn_change_pwd_submit);
    waitUntil(() -> "原密码输入错误".equals(ShadowToast.getTextOfLatestToast()));
    text(host, R.id.edt_old_pwd, "secret12");
    click(host, R.id.btn_change_pwd_submit);
    waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(0, new RegisterService().getLogin(email, "newpass1").getResult());

    // A phone account: bind an e-mail (the verification mail goes out), then log out.
    String phone2 = phone();
    RegisterService service = new RegisterService();
    service.getMobileAuthCode(phone2, "1");
    service.getRegister(phone2, "secret12", Server.lastCode(phone2));
    loginThrough(phone2, "secret12");
    FragmentActivity host2 = openAccountManager();
    String email2 = "b" + RANDOM.nextInt(1000000) + "@example.com";
    click(host2, R.id.layout_account_email);
    idle();
    text(host2, R.id.edt_bind_account, email2);
    click(host2, R.id.btn_bind_submit);
    waitUntil(() -> Server.lastCode(email2) != null);
    idle();
    assertTrue(ShadowToast.getTextOfLatestToast().contains(email2));

    click(host2, R.id.btn_account_logout);
    idle();
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_ok).performClick();
    waitUntil(() -> AccountUtils.getAccount(app) == null);
    assertEquals(1L, (long) AccountUtils.getAid(app));
  }

  // ------------------------------------------------------------------ helpers

  private LoginActivity openFirstScreen() {
    LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    idle();
    if (top(activity) instanceof WelcomeFrament) {
      ((ViewPager) activity.findViewById(R.id.welcome_pager)).setCurrentItem(1);
      idle();
      click(activity, R.id.welcome_start);
      idle();
    }
    assertTrue(top(activity) instanceof FirstScreenFragment);
    return activity;
  }

  private LoginActivity registerEmail(String email) {
    LoginActivity activity = openFirstScreen();
    click(activity, R.id.first_screen_register);
    idle();
    text(activity, R.id.edt_account, email);
    text(activity, R.id.edt_pwd, "secret12");
    String before = ShadowToast.getTextOfLatestToast();
    click(activity, R.id.btn_register);
    waitUntil(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != before);
    return activity;
  }

  /** Fills in the login page and submits; waits for the answer. */
  private LoginActivity login(String account, String password) {
    LoginActivity activity = openFirstScreen();
    click(activity, R.id.first_screen_login);
    idle();
    text(activity, R.id.edt_account, account);
    text(activity, R.id.edt_pwd, password);
    String before = ShadowToast.getTextOfLatestToast();
    click(activity, R.id.btn_register);
    waitUntil(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != before);
    return activity;
  }

  private void loginThrough(String account, String password) {
    assertTrue(login(account, password).isFinishing());
  }

  /** The account manager as the settings open it: AccountMessageFragment in layout_keyboard, with the account. */
  private FragmentActivity openAccountManager() {
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    host.setContentView(R.layout.more);
    AccountMessageFragment fragment = new AccountMessageFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("account", AccountUtils.getAccount(app));
    fragment.setArguments(bundle);
    host.getSupportFragmentManager().beginTransaction().replace(R.id.layout_keyboard, fragment).addToBackStack(null).commit();
    idle();
    return host;
  }

  /** Clicks a view as a user can: it must be shown and enabled. */
  private static void click(Activity activity, int id) {
    android.view.View view = activity.findViewById(id);
    assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
    assertTrue("not enabled: " + activity.getResources().getResourceEntryName(id), view.isEnabled());
    view.performClick();
  }

  private static Fragment top(FragmentActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.layout_replace);
  }

  private static void text(Activity activity, int id, String value) {
    ((TextView) activity.findViewById(id)).setText(value);
  }

  private List<String> categoryNames(Long aid) {
    List<String> names = new ArrayList<>();
    for (Category c : AppComponents.getInstance(app).getCategoryDao().findByAccount(aid)) {
      names.add(c.getName());
    }
    return names;
  }

  private static String phone() {
    return "139" + String.format("%08d", RANDOM.nextInt(100000000));
  }

  private static void idle() {
    ShadowLooper.idleMainLooper();
  }

  /** Runs the main looper until the condition holds (the tasks' requests run on background threads). */
  private static void waitUntil(BooleanSupplier condition) {
    for (int i = 0; i < 200; i++) {
      ShadowLooper.idleMainLooper();
      if (condition.getAsBoolean()) {
        return;
      }
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
    throw new AssertionError("condition not met in 10 s; last toast: " + ShadowToast.getTextOfLatestToast());
  }
}
