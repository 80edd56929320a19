/*
 * Exercises the home screen's category list and the category editor. Each test seeds data through
 * the DAOs, optionally after signIn makes account 7 current. It then starts HomeActivity with
 * start() and drives the UI with clicks, typed names and a synthesized touch drag. Both the rows
 * on screen and the database are checked, including the sync rows a signed-in change queues,
 * looked up through SyncDao. start() records every controller so leave() can tear down the
 * activities still alive, and with the paused looper, idle() after each action lets posted work
 * run before the checks.
 */
package com.evbevan.quicknote.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evbevan.quicknote.TestApp.idle;
import static com.evbevan.quicknote.TestApp.rowNames;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbevan.quicknote.TestApp;
import com.evbevan.quicknote.TestServer;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.home.NoteListFragment;
import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.Note;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppComponents;
import unnamed.CategoryDao;
import unnamed.NoteDao;
import unnamed.SyncDao;

/** The category list of the home screen and the category editor, from HomeActivity on. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CategoryJobsTest {
  private final List<ActivityController<HomeActivity>> started = new ArrayList<>();
  /**
   * Account id for signIn and category(); tests that never sign in work with the built-in
   * categories of account 1.
   */
  private static final long AID = 7L;
  private Context app;

  @Before
  public void setUp() throws Exception {
    TestServer.ensure();
    TestApp.freshInstall();
    app = RuntimeEnvironment.getApplication();
    // A returning guest: no login screen on start.
    app.getSharedPreferences("account", 0).edit().putBoolean("is_first_access", false).commit();
  }

  @After
  public void leave() {
    for (ActivityController<HomeActivity> controller : started) {
      // reorderByDragStaysAfterRestart destroys its first activity itself, so the check keeps
      // leave() from running that lifecycle a second time.
      if (!controller.get().isDestroyed()) {
        controller.pause().stop().destroy();
      }
    }
  }

  /** A signed-in account (its t1 row and the aid in the preferences), whose changes are queued for sync. */
  private void signIn() {
    app.getSharedPreferences("account", 0).edit().putLong("aid", AID).commit();
    AppComponents.getInstance(app).getSettingsDao().initAccount(AID);
  }

  private ActivityController<HomeActivity> start() {
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    started.add(controller);
    // Runs posted main-looper work so the rows exist before any test looks them up.
    idle();
    return controller;
  }

  /** A long press on row `from`, then the finger moves onto row `to` and lifts. */
  private static void drag(RecyclerView list, int from, int to) {
    // getChildAt takes an attached-child index, which matches the row position only while the list
    // shows its top.
    View a = list.getChildAt(from);
    View b = list.getChildAt(to);
    // Press in the middle of row from and end a third of the way down row to: with 100-pixel rows
    // and tops at 200 and 100, y0 is 250 and y1 about 133.
    float x = a.getWidth() / 2f;
    float y0 = a.getTop() + a.getHeight() / 2f;
    float y1 = b.getTop() + b.getHeight() / 3f;
    long down = SystemClock.uptimeMillis();
    list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
    // Holding 100 ms past the long-press timeout lets the long press fire before any move arrives.
    ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
    // Ten steps of a tenth of the distance each, with 20 ms of looper time after each, so the
    // finger moves gradually instead of jumping.
    for (int i = 1; i <= 10; i++) {
      list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
      ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
    list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y1, 0));
    // A second of looper time after the lift lets the drop settle before rows are read.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
  }

  private static View row(HomeActivity home, String name) {
    // Only attached rows are searched; on failure the message lists the names that are shown.
    RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      if (name.equals(((TextView) row.findViewById(R.id.item_name)).getText().toString())) {
        return row;
      }
    }
    throw new AssertionError("no row " + name + " in " + rowNames(home));
  }

  private static Fragment shown(HomeActivity home) {
    return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
  }

  /**
   * The seq comes from the DAO's next value for AID, so categories made in turn are listed in that
   * order. The sid is stored as given: the delete test passes 77 and later finds a sync row
   * targeting 77.
   */
  private Category category(String name, String color, long sid) {
    Category category = new Category();
    category.setAid(AID);
    category.setName(name);
    category.setColor(color);
    category.setSid(sid);
    CategoryDao dao = AppComponents.getInstance(app).getCategoryDao();
    category.setSeq(dao.nextSeq(AID));
    dao.insert(category);
    return category;
  }

  private long note(Long aid, Long cid, String text) {
    NoteDao dao = AppComponents.getInstance(app).getNoteDao();
    Note note = TestApp.note(aid, cid, text, System.currentTimeMillis());
    // The sort value is fetched for that category before insert; the id insertNote returns is
    // handed back.
    note.setSort(dao.nextSortInCategory(aid, cid));
    return dao.insertNote(note);
  }

  private void editName(HomeActivity home, String name) {
    ((EditText) home.findViewById(R.id.edit_name)).setText(name);
  }

  @Test
  public void listShowsCategoriesWithColourAndCountAndTheEntries() {
    CategoryDao dao = AppComponents.getInstance(app).getCategoryDao();
    // One note in 我的记事 of account 1 makes that row's count "1".
    note(1L, dao.getCidByTitle("我的记事", 1L), "a note");
    HomeActivity home = start().get();

    assertEquals(2, rowNames(home).size());
    View notes = row(home, "我的记事");
    assertEquals("1", ((TextView) notes.findViewById(R.id.item_count)).getText().toString());
    // shadowOf on the drawable gives the resource id it was created from, which identifies the
    // colour swatch.
    assertEquals(R.drawable.category_color1,
        shadowOf(((ImageView) notes.findViewById(R.id.item_color)).getDrawable()).getCreatedFromResId());
    View todo = row(home, "我的待办");
    assertEquals("0", ((TextView) todo.findViewById(R.id.item_count)).getText().toString());
    assertEquals(R.drawable.category_color2,
        shadowOf(((ImageView) todo.findViewById(R.id.item_color)).getDrawable()).getCreatedFromResId());
    // The two built-in categories cannot be edited.
    assertEquals(View.GONE, todo.findViewById(R.id.item_edit).getVisibility());
    assertTrue(home.findViewById(R.id.categroy_wastebox).isShown());
    assertTrue(home.findViewById(R.id.category_search).isShown());
  }

  @Test
  public void createCategoryWithNameAndColour() {
    signIn();
    HomeActivity home = start().get();
    home.findViewById(R.id.category_add).performClick();
    idle();
    assertTrue(shown(home) instanceof EditCategoryFragment);
    // The name is typed with an inner space, and the check below finds the category under "工作",
    // without the space.
    editName(home, "工 作");
    // The second colour button is expected to store "#24A5CF".
    home.findViewById(R.id.radiobutton2).performClick();
    home.findViewById(R.id.title_save).performClick();
    idle();

    Category saved = AppComponents.getInstance(app).getCategoryDao().findByAidAndName(AID, "工作");
    assertNotNull(saved);
    assertEquals("#24A5CF", saved.getColor());
    // Because signIn ran, a sync row for the new category's id must have been queued.
    assertNotNull(new SyncDao(app).findByAidAndTargetAndType(AID, saved.getId(), 7, 1));
    assertTrue(shown(home) instanceof CategoryFragment);
    assertEquals("[工作]", rowNames(home).toString());
  }

  @Test
  public void emptyDuplicateOrOverlongNameIsRefused() {
    signIn();
    // An existing "工作" makes the same name a duplicate.
    category("工作", "#13CEB1", 0);
    HomeActivity home = start().get();
    home.findViewById(R.id.category_add).performClick();
    idle();
    editName(home, "工作");
    home.findViewById(R.id.title_save).performClick();
    idle();
    assertEquals("该分类已经存在", ShadowToast.getTextOfLatestToast());
    // Twenty-one characters, refused with the too-long toast.
    editName(home, "一二三四五六七八九十一二三四五六七八九十一");
    home.findViewById(R.id.title_save).performClick();
    idle();
    assertEquals("分类名称应少于20个字符", ShadowToast.getTextOfLatestToast());

    // After both refusals the editor is still on screen.
    assertTrue(shown(home) instanceof EditCategoryFragment);
    // Back with an empty name leaves without saving anything.
    editName(home, "");
    home.findViewById(R.id.title_back).performClick();
    idle();
    assertTrue(shown(home) instanceof CategoryFragment);
    // Only the seeded category exists, so none of the refused names and nothing from the empty
    // name was stored.
    assertEquals(1, AppComponents.getInstance(app).getCategoryDao().findByAccount(AID).size());
  }

  @Test
  public void renameAndRecolourACategory() {
    signIn();
    Category work = category("工作", "#13CEB1", 0);
    HomeActivity home = start().get();
    row(home, "工作").findViewById(R.id.item_edit).performClick();
    idle();
    // The editor opens with the category's current name filled in.
    assertEquals("工作", ((EditText) home.findViewById(R.id.edit_name)).getText().toString());
    editName(home, "学习");
    home.findViewById(R.id.radiobutton3).performClick();
    home.findViewById(R.id.title_save).performClick();
    idle();

    Category saved = AppComponents.getInstance(app).getCategoryDao().findById(work.getId());
    assertEquals("学习", saved.getName());
    assertEquals("#FB5F12", saved.getColor());
    // The sync row for an edit targets the category's id.
    assertNotNull(new SyncDao(app).findByAidAndTargetAndType(AID, work.getId(), 8, 1));
    assertEquals("[学习]", rowNames(home).toString());
  }

  @Test
  public void deleteACategoryWithNotesAfterConfirming() {
    signIn();
    // The sync row for the deletion is found by target 77, the sid, rather than by the removed
    // category's id.
    Category work = category("工作", "#13CEB1", 77L);
    long nid = note(AID, work.getId(), "in work");
    HomeActivity home = start().get();
    row(home, "工作").findViewById(R.id.item_edit).performClick();
    idle();
    home.findViewById(R.id.category_delete).performClick();
    idle();
    // The category still has a note: the code asks first.
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertTrue(confirm.isShowing());
    // Confirming the dialog carries out the delete.
    confirm.findViewById(R.id.dialog_txt_ok).performClick();
    idle();

    assertNull(AppComponents.getInstance(app).getCategoryDao().findById(work.getId()));
    // Its note went to the wastebasket.
    assertEquals(1, AppComponents.getInstance(app).getNoteDao().findDeletedNotes(AID).size());
    // The trashed note is the one seeded in the category.
    assertEquals(nid, (long) AppComponents.getInstance(app).getNoteDao().findDeletedNotes(AID).get(0).getId());
    assertNotNull(new SyncDao(app).findByAidAndTargetAndType(AID, 77L, 9, 1));
    assertTrue(shown(home) instanceof CategoryFragment);
    assertEquals(0, rowNames(home).size());
  }

  @Test
  public void reorderByDragStaysAfterRestart() {
    signIn();
    category("工作", "#13CEB1", 0);
    category("学习", "#FDC822", 0);
    category("生活", "#24A5CF", 0);
    ActivityController<HomeActivity> controller = start();
    HomeActivity home = controller.get();
    // Rows appear in insertion order, set by the seq values.
    assertEquals("[工作, 学习, 生活]", rowNames(home).toString());

    // Dragging the third row onto the second swaps the two.
    drag((RecyclerView) home.findViewById(R.id.recycler_view), 2, 1);
    assertEquals("[工作, 生活, 学习]", rowNames(home).toString());
    // A fresh activity after destroy must read the new order back from storage.
    controller.pause().stop().destroy();

    HomeActivity again = start().get();
    assertEquals("[工作, 生活, 学习]", rowNames(again).toString());
    // The sync row for a reorder targets the account id itself, not a category.
    assertNotNull(new SyncDao(app).findByAidAndTargetAndType(AID, AID, 10, 1));
  }

  @Test
  public void openACategoryShowsItsNoteList() {
    HomeActivity home = start().get();
    Long cid = AppComponents.getInstance(app).getCategoryDao().getCidByTitle("我的待办", 1L);
    // No signIn here, so the list holds the built-ins of account 1.
    row(home, "我的待办").performClick();
    idle();

    assertTrue(shown(home) instanceof NoteListFragment);
    // The opened category's id is stored in the "category_id" preferences; the -1 default makes a
    // missing value fail.
    assertEquals((long) cid, app.getSharedPreferences("category_id", 0).getLong("category_id", -1));
    assertFalse(home.isFinishing());
  }
}
