/*
 * Drives the theme screen through the settings menu of HomeActivity, under Robolectric with a
 * paused looper and AsyncTasks run inline. A test either seeds a downloaded theme (a ThemeDao row
 * plus a one-byte package file at ThemeManager.getThemeFile) or downloads one from the online tab.
 * It then checks list rows, which it builds fresh from the adapter, along with the theme_id
 * preference, files on disk, toasts and GlobalState. Each test starts from TestApp.freshInstall,
 * and tearDown clears GlobalState.instance. themesShown keeps the last ThemeActivity controller,
 * so a test can recreate the screen.
 */
package com.evbevan.quicknote.ui.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evbevan.quicknote.TestApp.idle;
import static com.evbevan.quicknote.TestApp.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evbevan.quicknote.TestApp;
import com.evbevan.quicknote.TestServer;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.home.NoteListFragment;
import com.szqd.quicknote.R;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.szqd.shanji.core.Theme;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtils;
import unnamed.AppComponents;
import unnamed.FileUtils;
import unnamed.GlobalState;
import unnamed.ThemeDao;
import unnamed.ThemeManager;

/** The theme screen, opened from the home screen's settings (txt_change_theme). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeJobsTest {
  private Application app;

  @Before
  public void setUp() throws Exception {
    TestServer.ensure();
    // Runs before the preference write below, so the first-access flag is set on the fresh install
    // and not wiped.
    TestApp.freshInstall();
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    app = RuntimeEnvironment.getApplication();
    app.getSharedPreferences("account", 0).edit().putBoolean("is_first_access", false).commit();
  }

  /** The theme in use and its cached images are not left to the next test class. */
  @After
  public void tearDown() {
    // Nulls the static instance, so the next getInstance() starts from the stored state rather
    // than this test's theme.
    GlobalState.instance = null;
  }

  @Test
  public void job1_localListMarksTheThemeInUse() throws Exception {
    installTheme(101L, "海蓝");
    // 101 is the seeded theme's id, which makes it the theme in use.
    app.getSharedPreferences("themes", 0).edit().putInt("theme_id", 101).commit();
    ThemeActivity themes = openThemes();
    ListView list = listOf(themes.localFragment);
    // Two rows: the built-in theme under the app's name first, then the seeded one with a space
    // and a check mark.
    assertEquals(2, list.getAdapter().getCount());
    assertEquals(app.getString(R.string.app_name), rowText(list, 0));
    assertEquals("海蓝 \u2713", rowText(list, 1));
  }

  @Test
  public void job2_downloadAnOnlineThemeAndApplyIt() {
    // Gives the category list a row, so openCategory has a note_bottom_txt label to read.
    addNote("a note");
    recommendedAppsTitle(); // a page with the app's own title image, seen before the theme comes
    ThemeActivity themes = openThemes();
    themes.findViewById(R.id.theme_tab_online).performClick();
    idle();
    ListView list = themes.onlineFragment.listView;
    assertEquals(3, list.getAdapter().getCount());
    // Online rows put two spaces before the state mark; the arrow alone means not yet downloaded.
    assertEquals("海蓝  \u2193", rowText(list, 0));

    list.performItemClick(null, 0, 0); // the download's reports wait for the main thread
    // Progress reports are queued on the paused main looper, so the row still reads 0% right after
    // the click.
    assertEquals("海蓝  0%", rowText(list, 0));
    Theme theme = (Theme) list.getAdapter().getItem(0);
    File file = ThemeManager.getThemeFile(app, 101L);
    // Done once the theme is in state 1 and the file on disk has the theme's full size.
    waitUntil(() -> theme.getState() == 1 && file.length() == theme.getSize());
    assertEquals("海蓝  \u2193\u2713", rowText(list, 0));
    assertEquals("海蓝", new ThemeDao(app).findAll().get(0).getName());

    click(list, 0);
    // Applying shows a dialog; the apply step is over once it is dismissed.
    waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    assertEquals(101, app.getSharedPreferences("themes", 0).getInt("theme_id", 0));
    // A fresh screen from settings, so the mark comes from stored state and not from the earlier
    // adapter.
    themes = openThemes(); // the theme in use is still listed as downloaded
    themes.findViewById(R.id.theme_tab_online).performClick();
    idle();
    assertEquals("海蓝  \u2193\u2713", rowText(themes.onlineFragment.listView, 0));

    assertEquals(96, recommendedAppsTitle().getWidth()); // the theme's image (the app's own is smaller)
    TextView label = openCategory().getView().findViewById(R.id.note_bottom_txt);
    // 0xFF1B88C9 is the opaque ARGB form of #1B88C9, the colour installTheme also gives its seeded
    // theme.
    assertEquals(0xFF1B88C9, label.getCurrentTextColor());
  }

  @Test
  public void job3_deleteADownloadedThemeButNotTheBuiltIn() throws Exception {
    installTheme(101L, "海蓝");
    ThemeActivity themes = openThemes();
    ThemeLocalFragment local = themes.localFragment;
    ListView list = listOf(local);
    // Puts the local list into delete mode, where a click marks rows instead of applying them.
    themes.findViewById(R.id.btn_title_right).performClick();
    click(list, 0);
    click(list, 1);
    // The built-in row keeps its check mark rather than a cross, so it is never picked for
    // deletion.
    assertEquals(app.getString(R.string.app_name) + " \u2713", rowText(list, 0));
    assertEquals("海蓝 \u2716", rowText(list, 1));
    local.getView().findViewById(R.id.theme_delete).performClick();
    idle();
    // The list is looked up again after deleting, and only the built-in row remains.
    assertEquals(1, listOf(local).getAdapter().getCount());
    assertTrue(new ThemeDao(app).findAll().isEmpty());
    assertFalse(ThemeManager.getThemeFile(app, 101L).exists());
    assertEquals(View.VISIBLE, themes.findViewById(R.id.btn_title_right).getVisibility());

    // recreated, as on a rotation, the screen still opens the delete bar
    themes = themesShown.recreate().get();
    idle();
    themes.findViewById(R.id.btn_title_right).performClick();
    assertEquals(View.VISIBLE, themes.findViewById(R.id.theme_delete_bar).getVisibility());
  }

  /** Deleting the theme in use brings back the built-in one; its unpacked files go too. */
  @Test
  public void deletingTheThemeInUseResetsToTheBuiltIn() throws Exception {
    installTheme(101L, "海蓝");
    app.getSharedPreferences("themes", 0).edit().putInt("theme_id", 101).commit();
    File unpacked = new File(FileUtils.getThemeDir(app), "drawable");
    unpacked.mkdirs();
    ThemeActivity themes = openThemes();
    ListView list = listOf(themes.localFragment);
    themes.findViewById(R.id.btn_title_right).performClick();
    click(list, 1);
    themes.localFragment.getView().findViewById(R.id.theme_delete).performClick();
    idle();
    assertEquals(0, GlobalState.getInstance().index);
    // The preference goes back to 0, the built-in theme, as does GlobalState's index.
    assertEquals(0, app.getSharedPreferences("themes", 0).getInt("theme_id", -1));
    assertFalse(unpacked.exists());
    assertEquals(app.getString(R.string.app_name) + " \u2713", rowText(listOf(themes.localFragment), 0));
  }

  /** Applying the theme in use, or one whose package is gone, changes nothing and says why. */
  @Test
  public void applyingIsRefusedForTheThemeInUseOrAMissingPackage() throws Exception {
    installTheme(101L, "海蓝");
    ThemeActivity themes = openThemes();
    ListView list = listOf(themes.localFragment);
    // With no theme_id stored, row 0, the built-in theme, is the one in use, so applying it is
    // refused.
    click(list, 0);
    assertEquals("使用中...", ShadowToast.getTextOfLatestToast());
    // Removing the package file leaves the DAO row, so row 1 is still listed but can't be applied.
    assertTrue(ThemeManager.getThemeFile(app, 101L).delete());
    click(list, 1);
    assertEquals("皮肤包已删除，请重新下载", ShadowToast.getTextOfLatestToast());
    assertEquals(0, GlobalState.getInstance().index);
    assertEquals(0, app.getSharedPreferences("themes", 0).getInt("theme_id", 0));
  }

  // --- the user's way through the app ---

  private HomeActivity openSettings() {
    // visible() attaches the window so clicks and drawing behave as on screen; title_left_ib opens
    // the settings.
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
    idle();
    home.findViewById(R.id.title_left_ib).performClick();
    idle();
    return home;
  }

  private ActivityController<ThemeActivity> themesShown;

  private ThemeActivity openThemes() {
    HomeActivity home = openSettings();
    home.findViewById(R.id.txt_change_theme).performClick();
    idle();
    // Popped, so each call reads the intent this click started.
    Intent intent = shadowOf(home).getNextStartedActivity();
    assertEquals(ThemeActivity.class.getName(), intent.getComponent().getClassName());
    themesShown = Robolectric.buildActivity(ThemeActivity.class, intent).setup().visible();
    idle();
    return themesShown.get();
  }

  /** Settings, then the recommended apps page: the image of its title bar. */
  private Bitmap recommendedAppsTitle() {
    HomeActivity home = openSettings();
    home.findViewById(R.id.txt_products_recommended).performClick();
    idle();
    // The recommended apps page is the fragment placed in the layout_keyboard container.
    View page = home.getSupportFragmentManager().findFragmentById(R.id.layout_keyboard).getView();
    return ((BitmapDrawable) page.findViewById(R.id.title_layout).getBackground()).getBitmap();
  }

  /** The home screen, then the note list of the category "我的待办". */
  private NoteListFragment openCategory() {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
    idle();
    TestApp.tapCategory(home, "我的待办");
    idle();
    return NoteListFragment.getInstance();
  }

  /** A theme downloaded earlier: its row and its package file. */
  private void installTheme(long id, String name) throws Exception {
    Theme theme = new Theme();
    theme.setId(id);
    theme.setName(name);
    theme.setColor("#1B88C9");
    // State 1 is what job2 waits for after a download, so the seeded row counts as downloaded.
    theme.setState(1);
    new ThemeDao(app).insertTheme(theme);
    // One byte is enough: the tests here only look at whether the package file exists.
    Files.write(ThemeManager.getThemeFile(app, id).toPath(), new byte[] {1});
  }

  private void addNote(String text) {
    // Uses the current account's aid and a fixed time of 1000 ms, so the note shows in the
    // category list.
    AppComponents.getInstance(app).getNoteDao().insertNote(TestApp.note(AccountUtils.getAid(app), 2L, text, 1000L));
  }

  private static ListView listOf(BaseThemeFragment page) {
    return page.getView().findViewById(R.id.theme_listview);
  }

  private static String rowText(ListView list, int position) {
    // Asks the adapter for a new row (null convertView), so the text reflects adapter state now
    // rather than what was last drawn.
    return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
  }

  private static void click(ListView list, int position) {
    // The row id passed is the position itself.
    list.performItemClick(null, position, position);
    idle();
  }
}
