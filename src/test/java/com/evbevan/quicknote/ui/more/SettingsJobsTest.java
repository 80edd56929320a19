/*
 * Runs each settings job from HomeActivity's settings page: text size, note sort order, app lock,
 * feedback, version update, tutorial and about, recommended apps, sharing, and importing notes
 * from a sibling app. openSettings reuses the home field when it is set, so tests clear it to
 * force a new activity that rereads the saved settings. Effects on the server side, stored
 * feedback and statistics reports, are read by reflection from the running test server object kept
 * in system properties. Screens started by the app (the password keyboard, the download service,
 * the sibling app's binder) are built here from the intents it started, and their results are
 * passed back by hand.
 */
package com.evbevan.quicknote.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evbevan.quicknote.TestApp.idle;
import static com.evbevan.quicknote.TestApp.waitUntil;
import static com.evbevan.quicknote.TestApp.findExactText;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evbevan.quicknote.TestApp;
import com.evbevan.quicknote.TestServer;
import com.evbevan.quicknote.ui.account.FirstScreenFragment;
import com.evbevan.quicknote.ui.account.LoginActivity;
import com.evbevan.quicknote.ui.applock.AppPwdKeyboardActvity;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.home.NoteListFragment;
import com.evbevan.quicknote.ui.home.NoteListView;
import com.evbevan.utils.version.DownLoadService;
import com.evbevan.weiji.sender.server.NoteSenderService;
import com.szqd.quicknote.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.RecommendApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtils;
import unnamed.AppComponents;
import unnamed.UpdateChecker;

/** The settings jobs, each from the home screen's settings (SettingFragment in layout_more). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsJobsTest {
  private Application app;
  private HomeActivity home;

  @Before
  public void setUp() throws Exception {
    TestServer.ensure();
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // A fresh install for each test: the database and the singletons an earlier test left are dropped.
    TestApp.freshInstall();
    app = RuntimeEnvironment.getApplication();
    app.getSharedPreferences("account", 0).edit().putBoolean("is_first_access", false).commit();
  }

  @Test
  public void job1_textSizeShowsInTheNotesAndStays() {
    addNote("a note in large type", 1000L, 1000L);
    openSettings();
    click(R.id.more2_text_size);
    TextSizeFragment page = (TextSizeFragment) page();
    // Lets the size list lay out its rows before one of them is touched.
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    ListView sizes = home.findViewById(R.id.more_txt_size_list);
    View row = sizes.getChildAt(3);
    long t = SystemClock.uptimeMillis();
    // A lone ACTION_DOWN at the middle of row 3 is enough to select it; the adapter's
    // selectedIndex shows the choice.
    sizes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
    assertEquals(3, TextSizeFragment.getAdapter(page).selectedIndex);

    NoteListFragment list = openCategory();
    TextView shown = findExactText(NoteListFragment.getListView(list), "a note in large type");
    // Expected size is 1.4 times 16 sp. At xhdpi the scaled density is 2, giving 1.4 × 16 × 2 =
    // 44.8 px, within 0.1.
    assertEquals((1 + 2 * 0.2f) * 16 * app.getResources().getDisplayMetrics().scaledDensity, shown.getTextSize(), 0.1f);

    // Clearing home makes openSettings build a new HomeActivity, so the index read back proves the
    // choice was saved rather than held in memory.
    home = null;
    openSettings();
    click(R.id.more2_text_size);
    assertEquals(3, TextSizeFragment.getAdapter((TextSizeFragment) page()).selectedIndex);
  }

  @Test
  public void job2_noteListFollowsTheSortOrder() {
    // Create times 1000 and 5000, update times 9000 and 6000. Newest first by creation puts the
    // second note first; by update time it puts the first note first.
    addNote("made first, changed last", 1000L, 9000L);
    addNote("made last, changed first", 5000L, 6000L);
    openSettings();
    click(R.id.more2_sort_type);
    ShadowDialog.getLatestDialog().findViewById(R.id.more_sort_create_time).performClick();
    idle();
    assertEquals("创建时间", ((TextView) home.findViewById(R.id.more2_sort_type_info)).getText().toString());
    assertEquals(List.of("made last, changed first", "made first, changed last"), shownNotes(openCategory()));

    home = null;
    openSettings();
    click(R.id.more2_sort_type);
    ShadowDialog.getLatestDialog().findViewById(R.id.more_sort_update_time).performClick();
    idle();
    assertEquals(List.of("made first, changed last", "made last, changed first"), shownNotes(openCategory()));
  }

  // Job 3 (sound effects and long-press recorder switches) is VoiceJobsTest.job7 through the same settings.

  @Test
  public void job4_appLockSetAskedRefusedAndTurnedOff() {
    signIn();
    openSettings();
    click(R.id.txt_pwd_protect);
    AppPwdProtectFragment protect = (AppPwdProtectFragment) page();
    // Turning the switch on asks for a new code: the keyboard starts with type false.
    click(R.id.app_pwd_lock_switch);
    Intent asked = startedForResult(home, AppPwdKeyboardActvity.class);
    assertFalse(asked.getBooleanExtra("type", true));
    AppPwdKeyboardActvity keyboard = Robolectric.buildActivity(AppPwdKeyboardActvity.class, asked).setup().get();
    type(keyboard, "1234");
    // After a mismatch the next entry of 1234 finishes the screen, so the test expects the first
    // code to be kept and only the confirmation to be asked again.
    type(keyboard, "5678");
    assertEquals("密码不一致,请重新输入", AppPwdKeyboardActvity.getTipView(keyboard).getText().toString());
    type(keyboard, "1234");
    assertTrue(keyboard.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(keyboard).getResultCode());
    // Robolectric does not deliver activity results, so the keyboard's OK result is handed to home
    // explicitly.
    shadowOf(home).receiveResult(asked, Activity.RESULT_OK, null);
    idle();
    assertEquals(View.VISIBLE, AppPwdProtectFragment.getPwdSettingLayout(protect).getVisibility());
    assertTrue(AccountUtils.isAppLocked(app));

    HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
    idle();
    // With the lock on, a new home screen asks for the code with type true.
    Intent lock = startedForResult(next, AppPwdKeyboardActvity.class);
    assertTrue(lock.getBooleanExtra("type", false));
    ActivityController<AppPwdKeyboardActvity> checkScreen = Robolectric.buildActivity(AppPwdKeyboardActvity.class, lock).setup();
    AppPwdKeyboardActvity check = checkScreen.get();
    type(check, "0000");
    // A wrong code shows the tries left and keeps the screen open; the right one finishes it with
    // OK.
    assertEquals("密码错误，还能输入4次", AppPwdKeyboardActvity.getTipView(check).getText().toString());
    assertFalse(check.isFinishing());
    type(check, "1234");
    assertTrue(check.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    checkScreen.destroy();

    // Continuing on the unlocked home screen, a second toggle turns the lock off with no keyboard
    // asked for.
    home = next;
    shadowOf(next).receiveResult(lock, Activity.RESULT_OK, null);
    idle();
    openSettings();
    click(R.id.txt_pwd_protect);
    click(R.id.app_pwd_lock_switch);
    assertFalse(AccountUtils.isAppLocked(app));
  }

  @Test
  public void job5_feedbackIsSentAndAnEmptyOneRefused() throws Exception {
    openProductInfo();
    click(R.id.more_product_feedback);
    // The server's feedback count is taken first, so an empty submit must add nothing and the
    // filled one exactly one entry, appended at index before.
    int before = feedback().size();
    click(R.id.more_feedback_submit);
    assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
    ((EditText) home.findViewById(R.id.more_feedback_content)).setText("the list could scroll faster");
    ((EditText) home.findViewById(R.id.more_feedback_contact)).setText("reader@example.com");
    click(R.id.more_feedback_submit);
    // Submitting is asynchronous; the page leaving FeedbackFragment marks completion, and it must
    // return to ProductInfoFragment.
    waitUntil(() -> !(page() instanceof FeedbackFragment));
    assertEquals(before + 1, feedback().size());
    Map<String, String> sent = feedback().get(before);
    assertEquals("the list could scroll faster", sent.get("content"));
    assertEquals("reader@example.com", sent.get("contact"));
    assertTrue(page() instanceof ProductInfoFragment);
  }

  @Test
  public void job6_versionCheckUpToDateThenANewerOneIsDownloaded() throws Exception {
    openProductInfo();
    // Opening product info may already be checking, so the click waits for that check to finish
    // first.
    waitUntil(() -> !UpdateChecker.isChecking());
    click(R.id.more_product_update);
    waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

    // The server's data directory comes from the stub.data property, with a relative default.
    File version = new File(System.getProperty("stub.data", "stubs/server/data"), "version.json");
    byte[] current = Files.readAllBytes(version.toPath());
    try {
      // Raises the served version from 46 to 47 by plain text replacement, so the file's exact
      // formatting must match. The finally block restores the original bytes for later tests.
      Files.write(version.toPath(), new String(current, StandardCharsets.UTF_8).replace("\"versionCode\": 46", "\"versionCode\": 47")
          .replace("\"version\": \"4.6\"", "\"version\": \"4.7\"").getBytes(StandardCharsets.UTF_8));
      ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
      waitUntil(() -> !UpdateChecker.isChecking());
      click(R.id.more_product_update);
      waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
      assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_textview)).getText().toString().contains("V4.7"));
      ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_ok).performClick();
    } finally {
      Files.write(version.toPath(), current);
    }
    // The accepted update dialog must have started DownLoadService first; it is then created and
    // given one start command by hand.
    Intent download = shadowOf(app).getNextStartedService();
    assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
    Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
    waitUntil(() -> !UpdateChecker.isDownloading());
    Intent install = shadowOf(app).getNextStartedActivity();
    // Skips started activities until one typed as an Android package archive. Its data path names
    // the downloaded file, which must not be empty.
    while (install != null && !"application/vnd.android.package-archive".equals(install.getType())) {
      install = shadowOf(app).getNextStartedActivity();
    }
    assertNotNull(install);
    assertTrue(new File(install.getData().getPath()).length() > 0);
  }

  @Test
  public void job7_tutorialAndAboutOpenAndClose() {
    openProductInfo();
    click(R.id.more_product_tutorial);
    assertTrue(page() instanceof TutorialFragment);
    click(R.id.more_tutorial_back);
    assertTrue(page() instanceof ProductInfoFragment);
    click(R.id.more_product_about);
    assertTrue(page() instanceof AboutFragment);
    assertTrue(((TextView) home.findViewById(R.id.more_about_text)).getText().toString().contains("V"));
    click(R.id.btn_back);
    assertTrue(page() instanceof ProductInfoFragment);
  }

  @Test
  public void job8_recommendedAppsAreListedFromTheServer() {
    openSettings();
    click(R.id.txt_products_recommended);
    RecommendAppsFragment page = (RecommendAppsFragment) page();
    // The list's adapter is set only once the server's answer arrives, so the test waits for it.
    waitUntil(() -> RecommendAppsFragment.getListView(page).getAdapter() != null);
    ListView list = RecommendAppsFragment.getListView(page);
    assertEquals(3, list.getAdapter().getCount());
    assertEquals("日程助手", ((RecommendApp) RecommendAppsFragment.getRecommendApps(page).get(0)).getTitle());
  }

  @Test
  public void job9_shareTheAppOffersTheShareSheet() {
    openSettings();
    click(R.id.more_share_layout);
    Intent chooser = shadowOf(app).getNextStartedActivity();
    // Skips other started activities until the share chooser. The wrapped intent in EXTRA_INTENT
    // carries the default share text.
    while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
      chooser = shadowOf(app).getNextStartedActivity();
    }
    assertNotNull(chooser);
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(app.getString(R.string.more_share_default), share.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void job10_importFromTheSiblingAppIsNotOfferedWhenItIsAbsent() {
    openSettings();
    View entry = home.findViewById(R.id.txt_text_import);
    // With no sibling package installed the entry is hidden, and even a direct click opens no
    // dialog.
    assertEquals(View.GONE, entry.getVisibility());
    entry.performClick();
    idle();
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void job11_importFromTheSiblingAppBringsItsNotesAndSaysWhenItGivesNone() throws Exception {
    signIn();
    // Installs a package info for the sibling app and routes its bind intent to a
    // NoteSenderService binder created in this process, so bindService connects.
    PackageInfo weiji = new PackageInfo();
    weiji.packageName = "com.evbevan.weiji";
    weiji.versionCode = 17;
    shadowOf(app.getPackageManager()).installPackage(weiji);
    Intent bind = new Intent("com.evbevan.weiji.sender.server.INoteSenderService").setPackage("com.evbevan.weiji");
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(weiji.packageName,
        NoteSenderService.class.getName()), Robolectric.buildService(NoteSenderService.class).create().get().onBind(bind));
    openSettings();
    click(R.id.txt_text_import);
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_ok).performClick();
    idle();
    // Without a notes file set for the service, the first migration fails with this toast.
    assertEquals("数据迁移失败", ShadowToast.getTextOfLatestToast());

    File notes = File.createTempFile("weiji", ".json");
    Files.write(notes.toPath(), ("[{\"content\": \"buy stamps\", \"createTime\": 1000, \"remindTime\": \"4102444800000\", \"isRemind\": 1},"
        + " {\"content\": \"call home\", \"createTime\": 2000, \"remindTime\": \"3000\", \"isRemind\": 0}]").getBytes(StandardCharsets.UTF_8));
    // The property points the service at the temporary notes file; it is cleared in finally so
    // later tests see none.
    System.setProperty("stub.weiji.notes", notes.getPath());
    try {
      click(R.id.txt_text_import);
      assertEquals("立即迁移", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_ok)).getText().toString());
      ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_ok).performClick();
      idle();
    } finally {
      System.clearProperty("stub.weiji.notes");
    }
    Long aid = AccountUtils.getAid(app);
    List<String> imported = new ArrayList<>();
    // Both notes land in the signed-in account's 我的待办, in list order.
    for (Note n : AppComponents.getInstance(app).getNoteDao().queryNotesInOrder(
        AppComponents.getInstance(app).getCategoryDao().findByAidAndName(aid, "我的待办").getId(), 0)) {
      imported.add(n.getContent());
    }
    assertEquals(List.of("buy stamps", "call home"), imported);
    // The report is sent off the main thread. It is found by a1 equal to the account id, and for
    // these two notes a2, a3 and a4 must be 2, 1 and 1.
    waitUntil(() -> report(aid) != null); // sent off the main thread
    Map<String, String> counts = report(aid);
    assertEquals(List.of("2", "1", "1"), List.of(counts.get("a2"), counts.get("a3"), counts.get("a4")));
    // After a successful migration the entry is hidden.
    assertEquals(View.GONE, home.findViewById(R.id.txt_text_import).getVisibility());
  }

  // --- the user's way through the app ---

  private void openSettings() {
    // Reuses the current home screen when one exists; otherwise builds and shows a new one.
    if (home == null) {
      home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
      idle();
    }
    home.findViewById(R.id.title_left_ib).performClick();
    idle();
    assertNotNull(SettingFragment.getInstance());
  }

  private void openProductInfo() {
    openSettings();
    click(R.id.more2_product_info);
    assertTrue(page() instanceof ProductInfoFragment);
  }

  /** Back to the home screen, then the first category's note list. */
  private NoteListFragment openCategory() {
    // Always builds a new home screen and stores it, so later clicks go to the list it shows.
    home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
    idle();
    TestApp.tapCategory(home, "我的待办");
    idle();
    return NoteListFragment.getInstance();
  }

  private void signIn() {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    idle();
    if (login.findViewById(R.id.welcome_start) != null) {
      login.findViewById(R.id.welcome_start).performClick();
      idle();
    }
    // Registration starts from the first screen, which must be in layout_replace once any welcome
    // step is past.
    assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.layout_replace) instanceof FirstScreenFragment);
    login.findViewById(R.id.first_screen_register).performClick();
    idle();
    ((TextView) login.findViewById(R.id.edt_account)).setText("s" + new Random().nextInt(1000000) + "@example.com");
    ((TextView) login.findViewById(R.id.edt_pwd)).setText("secret12");
    login.findViewById(R.id.btn_register).performClick();
    waitUntil(login::isFinishing);
    assertNotNull(AccountUtils.getAccount(app));
  }

  /** The feedback the server stored, read from the running server (it may belong to another sandbox). */
  @SuppressWarnings("unchecked")
  private static List<Map<String, String>> feedback() throws Exception {
    // The server object is fetched from system properties and called by reflection, since the
    // javadoc says it may belong to another sandbox. A missing property ends in a
    // NullPointerException.
    Object running = System.getProperties().get("stubserver.instance");
    return (List<Map<String, String>>) running.getClass().getMethod("feedback").invoke(running);
  }

  /** The account's last statistics report that the replacement server received, or null. */
  @SuppressWarnings("unchecked")
  private static Map<String, String> report(Long aid) {
    try {
      Object running = System.getProperties().get("stubserver.instance");
      List<Map<String, String>> stats = (List<Map<String, String>>) running.getClass().getMethod("stats").invoke(running);
      // reduce keeps the last report matching the account, or null when none has arrived yet,
      // which makes it usable as a waitUntil condition.
      return stats.stream().filter(m -> aid.toString().equals(m.get("a1"))).reduce((a, b) -> b).orElse(null);
    } catch (ReflectiveOperationException e) {
      // Reflection failures become assertion errors rather than a checked exception.
      throw new AssertionError(e);
    }
  }

  private static Intent startedForResult(Activity activity, Class<?> cls) {
    // Drains the start-for-result queue up to the first intent for cls, consuming the earlier
    // ones; fails when none matches.
    for (ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult(); started != null;
        started = shadowOf(activity).getNextStartedActivityForResult()) {
      if (cls.getName().equals(started.intent.getComponent().getClassName())) {
        return started.intent;
      }
    }
    throw new AssertionError(cls.getSimpleName() + " not started");
  }

  private void type(AppPwdKeyboardActvity keyboard, String digits) {
    for (char c : digits.toCharArray()) {
      // c - '0' maps a digit character to its key: '7' gives index 7, app_pwd_key_7. Any non-digit
      // would index outside the array.
      keyboard.findViewById(new int[] {R.id.app_pwd_key_0, R.id.app_pwd_key_1, R.id.app_pwd_key_2, R.id.app_pwd_key_3,
          R.id.app_pwd_key_4, R.id.app_pwd_key_5, R.id.app_pwd_key_6, R.id.app_pwd_key_7, R.id.app_pwd_key_8,
          R.id.app_pwd_key_9}[c - '0']).performClick();
    }
    // Idles 300 ms so delayed checks on the entered code run before the tip or the finish state is
    // read.
    ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
  }

  private Fragment page() {
    return home.getSupportFragmentManager().findFragmentById(R.id.layout_keyboard);
  }

  private void click(int id) {
    home.findViewById(id).performClick();
    idle();
  }

  private long addNote(String text, long created, long updated) {
    // Uses the current account's id (guest or signed in) and category 2; the update time is set
    // afterwards.
    Note note = TestApp.note(AccountUtils.getAid(app), 2L, text, created);
    note.setUpdateTime(updated);
    return AppComponents.getInstance(app).getNoteDao().insertNote(note);
  }

  private List<String> shownNotes(NoteListFragment list) {
    NoteListView view = NoteListFragment.getListView(list);
    List<String> texts = new ArrayList<>();
    // Reads the adapter's items rather than laid-out views, so rows off screen are included too.
    for (int i = 0; i < view.getAdapter().getCount(); i++) {
      texts.add(((Note) view.getAdapter().getItem(i)).getAbstracts());
    }
    return texts;
  }
}
