/*
 * Checks backup and recovery through the home screen's settings by clicking the same entries a
 * user would. Local backup ticks 我的待办 in DataBackupRecoveryFragment and confirms, then polls three
 * storage directories until a zip archive appears. Notes and their picture attachment are seeded
 * straight through the DAOs under aid 1 and category 2. Recovery is judged by reading notes back
 * in list order and comparing the restored file's bytes with PICTURE. Cloud mode is checked
 * through its toasts and through a start of SyncTaskService.
 */
package com.evbevan.quicknote.ui.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evbevan.quicknote.TestApp.idle;
import static com.evbevan.quicknote.TestApp.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.evbevan.quicknote.TestApp;
import com.evbevan.quicknote.TestServer;
import com.evbevan.quicknote.core.sync.SyncTaskService;
import com.evbevan.quicknote.ui.account.LoginActivity;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.szqd.quicknote.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipFile;

import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.Note;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtils;
import unnamed.AppComponents;
import unnamed.FileUtils;

/** Backup and recovery from the settings' data backup and data recovery entries. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackupJobsTest {
  /**
   * The exact bytes written to milk.jpg; both the archive entry and the restored file must match
   * them byte for byte.
   */
  private static final byte[] PICTURE = "a picture's bytes".getBytes(StandardCharsets.UTF_8);
  private Application app;
  private HomeActivity home;

  @Before
  public void setUp() throws Exception {
    TestServer.ensure();
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // A fresh install for each test: the database and the singletons an earlier test left are dropped.
    TestApp.freshInstall();
    app = RuntimeEnvironment.getApplication();
    // Marks the account preferences as not first access before any HomeActivity is built.
    app.getSharedPreferences("account", 0).edit().putBoolean("is_first_access", false).commit();
  }

  @Test
  public void job1_chosenCategoriesGoIntoALocalArchive() throws Exception {
    addNoteWithPicture("buy milk");
    File archive = backUp(R.id.tv_local_backup);
    try (ZipFile zip = new ZipFile(archive)) {
      // The archive must hold a notes.json naming the note, and a files/ entry named after the
      // picture's file name with the same bytes.
      String notes = new String(zip.getInputStream(zip.getEntry("notes.json")).readAllBytes(), StandardCharsets.UTF_8);
      assertTrue(notes.contains("buy milk"));
      assertArrayEquals(PICTURE, zip.getInputStream(zip.getEntry("files/milk.jpg")).readAllBytes());
    }
  }

  @Test
  public void job2_recoveryBringsTheNotesAndTheirFilesBack() throws Exception {
    long nid = addNoteWithPicture("buy milk");
    Note above = TestApp.note(1L, 2L, "call mom", 500L); // listed first, though older
    // Sort 5 puts this note first in the restored list, though its create time of 500 is older
    // than the other note's 1000.
    above.setSort(5);
    long aboveId = AppComponents.getInstance(app).getNoteDao().insertNote(above);
    backUp(R.id.tv_local_backup);
    // A fresh install: the notes, the attachment and its file are gone.
    Attach old = AppComponents.getInstance(app).getAttachDao().listByNid(nid).get(0);
    AppComponents.getInstance(app).getAttachDao().deleteById(old.getId());
    AppComponents.getInstance(app).getNoteDao().deleteById(nid);
    AppComponents.getInstance(app).getNoteDao().deleteById(aboveId);
    assertTrue(new File(old.getAttachPath()).delete());

    recover(R.id.tv_local_backup);
    // Recovery runs asynchronously and reports through a toast starting with "已恢复", so the check
    // waits for it.
    waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已恢复"));
    List<Note> notes = AppComponents.getInstance(app).getNoteDao().queryNotesInOrder(2L, 0);
    assertEquals(2, notes.size());
    assertEquals("call mom", notes.get(0).getAbstracts()); // in their order
    assertEquals("buy milk", notes.get(1).getAbstracts());
    // Restored notes are looked up through the restored list rather than by old id, and the
    // attachment through the restored note.
    Attach back = AppComponents.getInstance(app).getAttachDao().listByNid(notes.get(1).getId()).get(0);
    assertArrayEquals(PICTURE, Files.readAllBytes(new File(back.getAttachPath()).toPath()));
  }

  @Test
  public void damagedOrMissingArchiveIsRefused() throws Exception {
    // Before any backup exists, recovery only shows a toast.
    recover(R.id.tv_local_backup);
    assertEquals("没有找到备份文件", ShadowToast.getTextOfLatestToast());

    File archive = backUp(R.id.tv_local_backup);
    // Overwrites the real archive with non-zip text, so recovery finds a file but must refuse it
    // and leave the note count unchanged.
    Files.write(archive.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
    int before = AppComponents.getInstance(app).getNoteDao().findByAid(1L).size();
    recover(R.id.tv_local_backup);
    waitUntil(() -> "备份文件已损坏，无法恢复".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(before, AppComponents.getInstance(app).getNoteDao().findByAid(1L).size());
  }

  @Test
  public void job3_cloudModeAsksForALoginThenSyncs() {
    openSettings();
    click(R.id.more2_data_backup);
    // As a guest, both cloud entries answer only with a toast asking for a login.
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_cloud_backup).performClick();
    assertEquals("使用云端备份请先登录", ShadowToast.getTextOfLatestToast());
    recover(R.id.tv_cloud_backup);
    assertEquals("使用云端恢复请先登录", ShadowToast.getTextOfLatestToast());

    signIn();
    home = null;
    // Once signed in, cloud backup and cloud recovery each show their toast and start
    // SyncTaskService.
    backUp(R.id.tv_cloud_backup);
    assertEquals("正在备份到云端", ShadowToast.getTextOfLatestToast());
    assertSyncStarted();
    recover(R.id.tv_cloud_backup);
    assertEquals("正在从云端恢复", ShadowToast.getTextOfLatestToast());
    assertSyncStarted();
  }

  // --- the user's way through the app ---

  /** Settings, data backup, the given place, the category 我的待办 ticked, confirm; returns the archive. */
  private File backUp(int place) {
    openSettings();
    click(R.id.more2_data_backup);
    ShadowDialog.getLatestDialog().findViewById(place).performClick();
    idle();
    assertTrue(page() instanceof DataBackupRecoveryFragment);
    ListView list = home.findViewById(R.id.backup_recovery_list);
    // Ticks every category named 我的待办; the row click passes no view, which this list accepts.
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if ("我的待办".equals(((Category) list.getAdapter().getItem(i)).getName())) {
        list.performItemClick(null, i, i);
      }
    }
    click(R.id.backup_recovery_confirm);
    File[] archives = new File[1];
    // The archive is written asynchronously, so the test polls until some directory holds a zip.
    waitUntil(() -> {
      for (File dir : new File[] {android.os.Environment.getExternalStorageDirectory(), app.getExternalFilesDir(null), app.getFilesDir()}) {
        // getExternalFilesDir may return null, so a missing directory is skipped. Later
        // directories overwrite the pick, so a zip in the files dir wins over one on external
        // storage.
        File[] found = dir == null ? null : findZips(dir);
        if (found != null && found.length > 0) {
          // Within one directory the paths are sorted, so the last is the greatest path.
          archives[0] = found[found.length - 1];
        }
      }
      return archives[0] != null;
    });
    return archives[0];
  }

  private void recover(int place) {
    openSettings();
    click(R.id.more2_data_recovery);
    ShadowDialog.getLatestDialog().findViewById(place).performClick();
    idle();
  }

  private void openSettings() {
    // A new HomeActivity on every call, made visible, so the settings page and its dialogs can be
    // clicked.
    home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
    idle();
    click(R.id.title_left_ib);
    assertNotNull(SettingFragment.getInstance());
  }

  private void assertSyncStarted() {
    // Drains the started-services queue up to the first SyncTaskService. Intents consumed here are
    // gone, so a second call only sees services started after the first.
    for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
      if (SyncTaskService.class.getName().equals(started.getComponent().getClassName())) {
        return;
      }
    }
    throw new AssertionError("no sync started");
  }

  private void signIn() {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    idle();
    // The welcome button is clicked only when the login screen shows it.
    if (login.findViewById(R.id.welcome_start) != null) {
      login.findViewById(R.id.welcome_start).performClick();
      idle();
    }
    login.findViewById(R.id.first_screen_register).performClick();
    idle();
    ((TextView) login.findViewById(R.id.edt_account)).setText("b" + new Random().nextInt(1000000) + "@example.com");
    ((TextView) login.findViewById(R.id.edt_pwd)).setText("secret12");
    login.findViewById(R.id.btn_register).performClick();
    waitUntil(login::isFinishing);
    assertNotNull(AccountUtils.getAccount(app));
  }

  private long addNoteWithPicture(String text) throws Exception {
    // Same account (aid 1) and category (2) as the attachment and as the queries used for
    // recovery.
    long nid = AppComponents.getInstance(app).getNoteDao().insertNote(TestApp.note(1L, 2L, text, 1000L));
    File picture = new File(FileUtils.getDirectory(app, "images"), "milk.jpg");
    Files.write(picture.toPath(), PICTURE);
    Attach attach = new Attach();
    attach.setNid(nid);
    attach.setAid(1L);
    attach.setAttachType(4);
    attach.setAttachPath(picture.getAbsolutePath());
    attach.setAttachSize(PICTURE.length);
    AppComponents.getInstance(app).getAttachDao().insert(attach);
    return nid;
  }

  private static File[] findZips(File dir) {
    List<File> zips = new java.util.ArrayList<>();
    collect(dir, zips);
    // sort(null) uses File's natural order, which compares the abstract paths.
    zips.sort(null);
    return zips.toArray(new File[0]);
  }

  private static void collect(File file, List<File> into) {
    // listFiles returns null for anything that is not a listable directory; such entries are kept
    // if their name ends in .zip.
    File[] children = file.listFiles();
    if (children == null) {
      if (file.getName().endsWith(".zip")) into.add(file);
      return;
    }
    for (File child : children) collect(child, into);
  }

  private Fragment page() {
    // The settings pages are swapped into the layout_keyboard container, so its current fragment
    // tells which page is open.
    return home.getSupportFragmentManager().findFragmentById(R.id.layout_keyboard);
  }

  private void click(int id) {
    home.findViewById(id).performClick();
    idle();
  }
}
