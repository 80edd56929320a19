/*
 * Covers the wastebasket and search reached from HomeActivity's category list. Notes are seeded
 * for account 1 in 我的记事 through the note DAO. trashed() moves a note to the trash with deleteNote,
 * then advances the main looper clock a second so notes trashed in turn are apart in time, which
 * the newest-first check relies on. The tests open the wastebasket, swipe its rows with
 * synthesized touches or use the title button, dialogs and search field, then check both the views
 * and the DAO. Each built activity is kept in started so leave() can tear down the ones still
 * alive.
 */
package com.evbevan.quicknote.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evbevan.quicknote.TestApp.idle;
import static com.evbevan.quicknote.TestApp.frames;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evbevan.quicknote.TestApp;
import com.evbevan.quicknote.TestServer;
import com.evbevan.quicknote.ui.note.NoteDetailFragment;
import com.szqd.quicknote.R;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.szqd.shanji.core.Attach;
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

import unnamed.AppComponents;
import unnamed.CategorySelectDialog;
import unnamed.NoteDao;

/** The wastebasket and search, opened from the category list of HomeActivity. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WastebasketJobsTest {
  private final List<ActivityController<HomeActivity>> started = new ArrayList<>();
  private Context app;
  private NoteDao notes;
  /**
   * Id of the built-in 我的记事 for account 1, the category note(text) uses.
   */
  private Long myNotes;

  @Before
  public void setUp() throws Exception {
    TestServer.ensure();
    TestApp.freshInstall();
    app = RuntimeEnvironment.getApplication();
    app.getSharedPreferences("account", 0).edit().putBoolean("is_first_access", false).commit();
    notes = AppComponents.getInstance(app).getNoteDao();
    myNotes = AppComponents.getInstance(app).getCategoryDao().getCidByTitle("我的记事", 1L);
  }

  @After
  public void leave() {
    for (ActivityController<HomeActivity> controller : started) {
      if (!controller.get().isDestroyed()) {
        controller.pause().stop().destroy();
      }
    }
  }

  private long note(String text) {
    return note(text, myNotes);
  }

  private long note(String text, Long cid) {
    Note note = TestApp.note(1L, cid, text, System.currentTimeMillis());
    // The next sort value in the category is taken before the insert.
    note.setSort(notes.nextSortInCategory(1L, cid));
    return notes.insertNote(note);
  }

  /** A note moved to the trash as the note list's swipe does it; the clock moves on after it. */
  private long trashed(String text) {
    long nid = note(text);
    notes.deleteNote(1L, nid);
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    return nid;
  }

  private HomeActivity home() {
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    started.add(controller);
    HomeActivity home = controller.get();
    idle();
    return home;
  }

  private ListView openWastebasket(HomeActivity home) {
    home.findViewById(R.id.categroy_wastebox).performClick();
    // A second of looper time lets the wastebasket show and lay out its rows before the list is
    // read.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    return (ListView) home.findViewById(R.id.more_waste_list);
  }

  private static List<String> titles(ListView list) {
    List<String> titles = new ArrayList<>();
    // Only attached rows are read, so the titles are those on screen, in display order.
    for (int i = 0; i < list.getChildCount(); i++) {
      titles.add(((TextView) list.getChildAt(i).findViewById(R.id.note_title)).getText().toString());
    }
    return titles;
  }

  /**
   * Drags row `position` right by the first of `fractions` of the list width in five moves, then moves
   * straight to each further fraction (a quick flick), and lets go.
   */
  private static void swipe(ListView list, int position, float... fractions) {
    int[] at = new int[2];
    list.getLocationOnScreen(at);
    View row = list.getChildAt(position);
    // y is the row's middle offset by the list's on-screen top; x starts 10 pixels in from the
    // list's on-screen left.
    float y = at[1] + row.getTop() + row.getHeight() / 2f;
    float x0 = at[0] + 10;
    long down = SystemClock.uptimeMillis();
    list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y, 0));
    float x = x0;
    // Five moves cover fractions[0] of the width: on a 360-pixel list with the list at x 0, a
    // fraction of 0.4 steps x by 28.8 to 154, and 0.8 steps it by 57.6 to 298.
    for (int i = 1; i <= 5; i++) {
      x = x0 + list.getWidth() * fractions[0] * i / 5;
      list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
    }
    // Each further fraction is one jump, measured from the start: -0.1 sends x to 10 − 36 = −26,
    // left of where the finger went down.
    for (int f = 1; f < fractions.length; f++) {
      x = x0 + list.getWidth() * fractions[f];
      list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
    }
    // The finger lifts where the last move left it.
    list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
  }

  private boolean inCategory(long nid) {
    // True only if the note is among the visible notes of 我的记事.
    for (Note note : notes.findVisibleByCategory(myNotes)) {
      if (note.getId() == nid) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void wastebasketListsTrashedNotesNewestFirst() {
    trashed("older");
    trashed("newer");
    note("kept");
    ListView list = openWastebasket(home());
    // The later trashed note is first, and the untrashed "kept" note is absent.
    assertEquals("[newer, older]", titles(list).toString());
  }

  @Test
  public void swipeRestoresANoteToItsCategory() {
    long nid = trashed("back again");
    ListView list = openWastebasket(home());
    // A swipe of 0.4 of the width restores the note: it leaves the trash, is back in 我的记事, and its
    // row is gone.
    swipe(list, 0, 0.4f);

    assertEquals(0, notes.findDeletedNotes(1L).size());
    assertTrue(inCategory(nid));
    assertEquals(0, titles(list).size());
  }

  @Test
  public void restoringANoteWhoseCategoryIsGoneAsksForACategory() {
    // A category of the guest's own (local only, as the editor makes it); its note goes to the
    // trash, then the category is deleted.
    Category trip = new Category();
    trip.setAid(1L);
    trip.setStype(-1);
    trip.setName("旅行");
    trip.setColor("#6CC724");
    // After insert, trip carries the id the orphan note uses.
    AppComponents.getInstance(app).getCategoryDao().insert(trip);
    long nid = note("orphan", trip.getId());
    notes.deleteNote(1L, nid);
    // Deleting the category leaves the trashed note pointing at a category that no longer exists.
    AppComponents.getInstance(app).getCategoryDao().deleteCategory(AppComponents.getInstance(app), 1L, trip.getId());
    ListView list = openWastebasket(home());
    swipe(list, 0, 0.4f);

    // With no category to return to, the swipe brings up a CategorySelectDialog instead of
    // restoring.
    Dialog pick = ShadowDialog.getLatestDialog();
    assertTrue(pick instanceof CategorySelectDialog);
    ListView categories = (ListView) pick.findViewById(R.id.more_category_select_list);
    Long todo = AppComponents.getInstance(app).getCategoryDao().getCidByTitle("我的待办", 1L);
    int at = -1;
    // Looks for the position of 我的待办 among the dialog's categories; the last match wins.
    for (int i = 0; i < categories.getAdapter().getCount(); i++) {
      if (todo.equals(((Category) categories.getAdapter().getItem(i)).getId())) {
        at = i;
      }
    }
    shadowOf(categories).performItemClick(at);
    idle();

    assertEquals(0, notes.findDeletedNotes(1L).size());
    // The note goes to the chosen category with its delete type back to 0.
    assertEquals(todo, notes.findById(nid).getCategoryId());
    assertEquals(0, notes.findById(nid).getDeleteType());
  }

  @Test
  public void longSwipeDeletesANoteForGood() {
    long gone = trashed("gone");
    trashed("stays");
    ListView list = openWastebasket(home());
    // Row 1 is "gone", since the newest is listed first; a swipe of 0.8 of the width deletes it
    // outright rather than restoring it.
    swipe(list, 1, 0.8f);

    assertEquals("[stays]", titles(list).toString());
    assertEquals(1, notes.findDeletedNotes(1L).size());
    assertTrue(!inCategory(gone));
    assertNull(notes.findById(gone));
  }

  @Test
  public void draggingBackPastTheStartKeepsTheNoteInTheWastebasket() {
    trashed("kept");
    ListView list = openWastebasket(home());
    // Out to 0.8, then a jump back to -0.1 that ends left of the start, so the lift removes
    // nothing.
    swipe(list, 0, 0.8f, -0.1f);

    assertEquals("[kept]", titles(list).toString());
    assertEquals(1, notes.findDeletedNotes(1L).size());
  }

  @Test
  public void emptyTheWastebasketAfterConfirming() {
    long a = trashed("one");
    long b = trashed("two");
    HomeActivity home = home();
    ListView list = openWastebasket(home);
    // The title's right button asks first; the dialog's OK removes every trashed note.
    home.findViewById(R.id.btn_title_right).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_ok).performClick();
    idle();

    assertEquals(0, notes.findDeletedNotes(1L).size());
    assertNull(notes.findById(a));
    assertNull(notes.findById(b));
    // The list that was already open is emptied too.
    assertEquals(0, list.getAdapter().getCount());
  }

  @Test
  public void searchShowsMatchesWithCategoryAndThumbnailAndOpensTheNote() throws Exception {
    long plain = note("shopping list");
    long pictured = note("shopping photo");
    note("something else");
    // Writing a real 40×30 PNG at the attachment path gives the note a picture file to show.
    Attach image = new Attach();
    image.setNid(pictured);
    image.setAid(1L);
    image.setAttachType(3);
    image.setAttachPath(app.getFilesDir() + "/shop.png");
    try (FileOutputStream out = new FileOutputStream(image.getAttachPath())) {
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    long attachId = AppComponents.getInstance(app).getAttachDao().insert(image);
    // Links the attachment to the note.
    notes.updateAttachAndFlag(pictured, attachId, 1);

    HomeActivity home = home();
    home.findViewById(R.id.category_search).performClick();
    idle();
    EditText query = (EditText) home.findViewById(R.id.search_fragment_edittext);
    RecyclerView results = (RecyclerView) home.findViewById(R.id.search_fragment_recyclerView);
    query.setText("shopping");
    // A second of looper time lets the search run after the text change.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

    // "something else" does not match, so there are two rows, both in 我的记事, and only the pictured
    // one shows its image view.
    assertEquals(2, results.getChildCount());
    View pictureRow = null;
    for (int i = 0; i < results.getChildCount(); i++) {
      View row = results.getChildAt(i);
      assertEquals("我的记事", ((TextView) row.findViewById(R.id.search_item_category)).getText().toString());
      boolean withPicture = "shopping photo".equals(((TextView) row.findViewById(R.id.search_item_title)).getText().toString());
      assertEquals(withPicture ? View.VISIBLE : View.GONE, row.findViewById(R.id.search_item_image).getVisibility());
      if (withPicture) {
        pictureRow = row;
      }
    }

    // A query with no match empties the results.
    query.setText("shoppingzz");
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertEquals(0, results.getAdapter().getItemCount());

    // An empty query also leaves no results rather than listing every note.
    query.setText("");
    idle();
    assertEquals(0, results.getAdapter().getItemCount());

    query.setText("shopping");
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    // Which match comes first is not fixed here, so either id is accepted below.
    results.getChildAt(0).performClick();
    frames(home);
    DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.home_drawer_layout);
    assertTrue(drawer.isDrawerOpen(home.findViewById(R.id.home_right_drawer)));
    NoteDetailFragment detail = (NoteDetailFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_layout_replace_right);
    // The detail fragment gets the note id under "id" in its arguments.
    long opened = detail.getArguments().getLong("id");
    assertTrue(opened == plain || opened == pictured);
    assertNotNull(pictureRow);
  }
}
