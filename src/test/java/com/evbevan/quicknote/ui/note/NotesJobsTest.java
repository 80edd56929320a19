/*
 * Exercises the note list and the note editor from a started HomeActivity with a paused main
 * looper. Notes are seeded straight through NoteDao with addNote. The UI is then driven with
 * clicks and synthetic touch events, and results are checked both on screen, through the list
 * adapter's abstracts, and in the DAO. idle() is the way time passes: it runs the main looper in
 * ten 100 ms steps and draws the window after each step. Every helper reads the shared home field,
 * which startHome sets, and tearDown closes the controllers collected in started.
 */
package com.evbevan.quicknote.ui.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbevan.quicknote.TestApp;
import com.evbevan.quicknote.TestServer;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.home.NoteListFragment;
import com.evbevan.quicknote.ui.home.NoteListView;
import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.Note;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;

import unnamed.AppComponents;
import unnamed.NoteDao;
import unnamed.SoundEffectPlayer;

/** The note list and the note editor, each job from the home screen, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotesJobsTest {
  /**
   * The category id the DAO queries use. openCategory("我的待办") must show this same category.
   */
  private static final Long TODO = 2L; // "我的待办" of the guest account
  private Application app;
  /**
   * tearDown closes only the controllers in this list, in the order they were started.
   */
  private final List<ActivityController<?>> started = new ArrayList<>();
  /**
   * Null until startHome runs. idle() only runs the looper while it is null.
   */
  private HomeActivity home;

  @Before
  public void setUp() throws Exception {
    TestServer.ensure();
    // AsyncTask work runs on the calling thread when it is executed, and its posted results wait
    // for idle().
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    TestApp.freshInstall();
    app = RuntimeEnvironment.getApplication();
    // Stored synchronously, so the flag is set before the first HomeActivity is created.
    app.getSharedPreferences("account", 0).edit().putBoolean("is_first_access", false).commit();
  }

  @After
  public void tearDown() {
    for (ActivityController<?> c : started) {
      c.pause().stop().destroy();
    }
  }

  // --- the jobs ---

  @Test
  public void job1_categoryListsNotesInSortOrderAndOpensOne() {
    // addNote takes the text, a time and a sort value. Here "newer" has the higher sort and "done"
    // the highest.
    addNote(TODO, "older", 1000L, 1);
    addNote(TODO, "newer", 2000L, 2);
    dao().updateCompleteState(addNote(TODO, "done", 3000L, 3), 1);
    NoteListFragment list = openCategory("我的待办");
    // Higher sort shows first, but the completed note goes last despite its sort of 3.
    assertEquals(List.of("newer", "older", "done"), shownNotes(list));
    // the title is drawn: it and each of its parents up to the row shown, none transparent
    for (View v = row(list, 0).findViewById(R.id.note_title); v != row(list, 0); v = (View) v.getParent()) {
      assertTrue(v.isShown() && v.getAlpha() > 0);
    }
    // The completed row's mask is at half opacity.
    assertEquals(0.5f, row(list, 2).findViewById(R.id.masking).getAlpha(), 0f);
    // After the sort, row 1 is "older", and tapping it opens that note in the editor.
    tapRow(list, 1);
    assertEquals("older", NoteDetailFragment.getContentEdit(NoteDetailFragment.getInstance()).getText().toString());
  }

  @Test
  public void job2_writeANewNoteThenEditIt() {
    NoteListFragment list = openCategory("我的待办");
    // The new-note button opens an empty editor in the drawer.
    home.findViewById(R.id.home_menu_nomral).performClick();
    idle();
    NoteDetailFragment.getContentEdit(NoteDetailFragment.getInstance()).setText("buy milk");
    // Back closes the drawer, which saves the text as a new note.
    closeDrawer();
    assertEquals(List.of("buy milk"), shownNotes(list));
    tapRow(list, 0);
    NoteDetailFragment.getContentEdit(NoteDetailFragment.getInstance()).setText("buy oat milk");
    closeDrawer();
    assertEquals(List.of("buy oat milk"), shownNotes(list));
    // Reopening and editing updates the same note rather than adding one.
    assertEquals("buy oat milk", dao().findById(shownNote(list, 0).getId()).getContent());
  }

  @Test
  public void job3_pinUnpinAndColour() {
    addNote(TODO, "first", 2000L, 2);
    long second = addNote(TODO, "second", 1000L, 1);
    NoteListFragment list = openCategory("我的待办");
    // Row 1 is "second", the note with the lower sort. Its pin button moves it to the top.
    row(list, 1).findViewById(R.id.note_top_clc).performClick();
    idle();
    assertEquals(List.of("second", "first"), shownNotes(list));
    // A pinned note is expected to have a positive category sort, and unpinning resets it to 0.
    assertTrue(dao().findById(second).getCategorySort() > 0);
    row(list, 0).findViewById(R.id.note_top_clc).performClick();
    idle();
    assertEquals(0, dao().findById(second).getCategorySort());
    // Once unpinned, "second" is back at row 1.
    tapRow(list, 1);
    View detail = NoteDetailFragment.getInstance().getView();
    detail.findViewById(R.id.btn_color).performClick();
    // One press of the colour button sets item background 1 on the open note.
    assertEquals(1, dao().findById(second).getItemBackground());
  }

  @Test
  public void job4_swipeToCompleteAndBackThenToTrashAndUndo() {
    long id = addNote(TODO, "task", 1000L, 1);
    NoteListFragment list = openCategory("我的待办");
    // Starts at x=40, so dx 220 ends at x=260 and dx 400 at x=440.
    swipeRight(list, 0, 220); // the middle third: complete
    assertEquals(1, dao().findById(id).getIsCompleted());
    // The same swipe on a completed note reopens it.
    swipeRight(list, 0, 220); // again: back to open
    assertEquals(0, dao().findById(id).getIsCompleted());
    swipeRight(list, 0, 400); // past two thirds: to the trash
    assertEquals(List.of(), shownNotes(list));
    // The undo popup brings the trashed note back into the list.
    undoPopup(list).performClick();
    idle();
    assertEquals(List.of("task"), shownNotes(list));
  }

  /** The swipe that completes a note plays its loaded sound; switched off in the settings, none. */
  @Test
  public void job4_completingSwipePlaysItsSoundWhileTheSwitchIsOn() {
    long id = addNote(TODO, "task", 1000L, 1);
    NoteListFragment list = openCategory("我的待办");
    // The sound pool belongs to the shared player instance, so the shadow sees plays made anywhere
    // in the app.
    ShadowSoundPool pool = shadowOf(SoundEffectPlayer.getInstance().soundPool);
    swipeRight(list, 0, 220);
    assertTrue(pool.wasResourcePlayed(R.raw.stringscale1));
    // The title's left button opens settings. The switch is toggled there, and popping the back
    // stack returns to the list.
    home.findViewById(R.id.title_left_ib).performClick();
    idle();
    home.findViewById(R.id.more2_voice_control_switch).performClick();
    ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().popBackStack();
    idle();
    // Forgets the first play, so the check below sees only the second swipe.
    pool.clearPlayed();
    swipeRight(list, 0, 220);
    // The note was completed by the first swipe, so this second swipe reopens it, and with the
    // switch off no sound plays.
    assertEquals(0, dao().findById(id).getIsCompleted());
    assertFalse(pool.wasResourcePlayed(R.raw.stringscale1));
  }

  @Test
  public void job5_clearCompletedAfterConfirm() {
    long done = addNote(TODO, "done", 1000L, 1);
    addNote(TODO, "open", 2000L, 2);
    dao().updateCompleteState(done, 1);
    NoteListFragment list = openCategory("我的待办");
    // The menu item asks for confirmation first, and only pressing OK in the dialog clears the
    // completed notes.
    moreMenu(R.id.slide_up_clear);
    Dialog confirm = ShadowDialog.getLatestDialog();
    confirm.findViewById(R.id.dialog_txt_ok).performClick();
    idle();
    assertEquals(List.of("open"), shownNotes(list));
  }

  @Test
  public void job6_pasteTheClipboardAsANote() {
    NoteListFragment list = openCategory("我的待办");
    ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("t", "pasted text"));
    moreMenu(R.id.slide_up_paste);
    assertEquals(List.of("pasted text"), shownNotes(list));
  }

  @Test
  public void job7_shareOneNoteAndTheList() {
    addNote(TODO, "share me", 1000L, 1);
    NoteListFragment list = openCategory("我的待办");
    tapRow(list, 0);
    NoteDetailFragment.getInstance().getView().findViewById(R.id.btn_share).performClick();
    // Sharing one note sends its text alone.
    assertEquals("share me", sharedText());
    closeDrawer();
    moreMenu(R.id.slide_up_share);
    // Sharing the list numbers each note, ends it with a newline, and uses "、" after the number.
    assertEquals("1、share me\n", sharedText());
  }

  @Test
  public void job8_shortcutOpensItsCategory() {
    // Signs in as account 5, so "工作" is one of the categories home lists.
    Long cid = logIn(5L);
    NoteListFragment list = openCategory("工作");
    moreMenu(R.id.slide_up_shortcut);
    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    // The shortcut menu item broadcasts an install request. The intent the shortcut will launch is
    // read from the last broadcast.
    Intent shortcut = sent.get(sent.size() - 1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
    HomeActivity again = startHome(shortcut);
    // Starting home with that intent shows the shortcut's category directly, without a tap.
    assertEquals(cid, NoteListFragment.getCategory(NoteListFragment.getInstance()).getId());
    assertTrue(again.getSupportFragmentManager().getFragments().contains(NoteListFragment.getInstance()));
  }

  @Test
  public void job9_dragANoteToANewPlace() throws Exception {
    addNote(TODO, "a", 3000L, 3);
    addNote(TODO, "b", 2000L, 2);
    addNote(TODO, "c", 1000L, 1);
    NoteListFragment list = openCategory("我的待办");
    NoteListView view = NoteListFragment.getListView(list);
    View first = row(list, 0);
    float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    // Holding 750 ms with a 1 px move starts the drag. The finger then moves in four equal steps
    // to the middle of row 2 and lifts there.
    Thread.sleep(750); // the long press
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 750, MotionEvent.ACTION_MOVE, x, y + 1, 0));
    float target = row(list, 2).getTop() + first.getHeight() / 2f;
    for (int i = 1; i <= 4; i++) {
      view.dispatchTouchEvent(MotionEvent.obtain(t, t + 800 + i, MotionEvent.ACTION_MOVE, x, y + (target - y) * i / 4, 0));
    }
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, target, 0));
    idle();
    assertEquals(List.of("b", "c", "a"), shownNotes(list));
    // The new order must be saved, not only shown.
    assertEquals(List.of("b", "c", "a"), abstracts(dao().queryNotesInOrder(TODO, 0)));
  }

  @Test
  public void job10_moveANoteToAnotherCategory() {
    long id = addNote(TODO, "to move", 1000L, 1);
    NoteListFragment list = openCategory("我的待办");
    tapRow(list, 0);
    NoteDetailFragment.getInstance().getView().findViewById(R.id.btn_move).performClick();
    // The move button starts MoveNoteActivity for a result. Its answer is handed back to home
    // here.
    Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
    ActivityController<MoveNoteActivity> mover = Robolectric.buildActivity(MoveNoteActivity.class, pick).setup();
    started.add(mover);
    ListView categories = (ListView) mover.get().findViewById(R.id.note_move_list);
    // Position 0 of the move list is "我的记事". The test expects it to have category id 1.
    categories.performItemClick(categories.getChildAt(0), 0, 0); // "我的记事"
    shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(mover.get()).getResultIntent());
    closeDrawer();
    // The move is saved when the drawer closes, and the note then leaves this category's list.
    assertEquals(Long.valueOf(1L), dao().findById(id).getCategoryId());
    assertEquals(List.of(), shownNotes(list));
  }

  @Test
  public void job11_remarkOnANote() {
    long id = addNote(TODO, "with remark", 1000L, 1);
    NoteListFragment list = openCategory("我的待办");
    tapRow(list, 0);
    NoteDetailFragment.getRemarkEdit(NoteDetailFragment.getInstance()).setText("ask Tom");
    closeDrawer();
    assertEquals("ask Tom", dao().findByIdWithRelations(id).getNoteRemark().getRemark());
    // The remark is saved with the note and is also shown at the bottom of its row.
    assertEquals("ask Tom", ((TextView) row(list, 0).findViewById(R.id.note_bottom_txt)).getText().toString());
  }

  @Test
  public void job12_sharedLinkBecomesAWebClipNote() {
    // A plain-text share carrying a link, as another app would send it to home.
    Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, "Good read http://example.com/a");
    startHome(send);
    NoteListFragment list = NoteListFragment.getInstance();
    assertEquals("我的记事", NoteListFragment.getCategory(list).getName());
    // The note's abstract is the text before the link, trailing space included. Type 9 is expected
    // for this kind of note.
    assertEquals(List.of("Good read "), shownNotes(list));
    assertEquals(9, shownNote(list, 0).getNoteType());
    tapRow(list, 0);
    WebView web = (WebView) home.findViewById(R.id.note_webview);
    // Opening the note loads the shared link in the editor's web view.
    assertEquals("http://example.com/a", shadowOf(web).getLastLoadedUrl());
  }

  // --- the rules the jobs rest on ---

  @Test
  public void sortByUpdateTimeMovesAnEditedNoteToTheTop() {
    // Sort type 1 orders by update time. It is set before home starts, so the first list already
    // uses it.
    app.getSharedPreferences("account", 0).edit().putInt("sort_type", 1).commit();
    addNote(TODO, "old", 1000L, 1);
    addNote(TODO, "new", 2000L, 2);
    NoteListFragment list = openCategory("我的待办");
    assertEquals(List.of("new", "old"), shownNotes(list));
    tapRow(list, 1);
    NoteDetailFragment.getContentEdit(NoteDetailFragment.getInstance()).setText("old, edited");
    closeDrawer();
    // Editing "old" updates its time, so it moves above "new".
    assertEquals(List.of("old, edited", "new"), shownNotes(list));
  }

  @Test
  public void pinnedNotesStayAboveNewOnesAndCompletedGoLast() {
    long pinned = addNote(TODO, "pinned", 1000L, 1);
    long done = addNote(TODO, "done", 3000L, 3);
    // "pinned" has the lowest sort but is pinned, and "done" has the highest sort but is
    // completed.
    dao().setNoteTop(pinned, TODO);
    dao().updateCompleteState(done, 1);
    NoteListFragment list = openCategory("我的待办");
    home.findViewById(R.id.home_menu_nomral).performClick();
    idle();
    NoteDetailFragment.getContentEdit(NoteDetailFragment.getInstance()).setText("new");
    closeDrawer();
    // A new note goes below the pinned note and above the completed one.
    assertEquals(List.of("pinned", "new", "done"), shownNotes(list));
  }

  @Test
  public void undoWithNothingToUndoChangesNothing() {
    addNote(TODO, "keep", 1000L, 1);
    NoteListFragment list = openCategory("我的待办");
    moreMenu(R.id.slide_up_undo);
    assertEquals(List.of("keep"), shownNotes(list));
    // undoAction stays 0 when nothing was done before the undo.
    assertEquals(0, list.undoAction);
  }

  @Test
  public void anUntouchedNewNoteIsNotSaved() {
    NoteListFragment list = openCategory("我的待办");
    home.findViewById(R.id.home_menu_nomral).performClick();
    idle();
    closeDrawer();
    assertEquals(List.of(), shownNotes(list));
    // Closing an editor with no text saves nothing, so the DAO returns null for the category.
    assertNull(dao().queryNotesInOrder(TODO, 0));
  }

  // --- helpers: the user's way through the app ---

  private long addNote(Long cid, String text, long time, int sort) {
    // The time and sort place the note in the list. The returned id is the one insertNote gives
    // back.
    Note note = TestApp.note(1L, cid, text, time);
    note.setSort(sort);
    return dao().insertNote(note);
  }

  private NoteDao dao() {
    return AppComponents.getInstance(app).getNoteDao();
  }

  /** A signed-in account with one category "工作"; returns that category's id. */
  private Long logIn(Long aid) {
    Account account = new Account();
    account.setAid(aid);
    account.setAccm("tester");
    AppComponents.getInstance(app).getSettingsDao().insert(account);
    app.getSharedPreferences("account", 0).edit().putLong("aid", aid).commit();
    return AppComponents.getInstance(app).getCategoryDao().createCategory("工作", aid).getId();
  }

  private HomeActivity startHome(Intent intent) {
    // A null intent starts home as the launcher would.
    ActivityController<HomeActivity> c = intent == null ? Robolectric.buildActivity(HomeActivity.class)
        : Robolectric.buildActivity(HomeActivity.class, intent);
    started.add(c);
    home = c.setup().get();
    idle();
    return home;
  }

  private NoteListFragment openCategory(String name) {
    // Each call starts a new HomeActivity and replaces home.
    startHome(null);
    TestApp.tapCategory(home, name);
    idle();
    return NoteListFragment.getInstance();
  }

  private void moreMenu(int item) {
    // The title's more button opens a dialog. The item id picks a view in that latest dialog.
    home.findViewById(R.id.img_title_more).performClick();
    idle();
    ShadowDialog.getLatestDialog().findViewById(item).performClick();
    idle();
  }

  private String sharedText() {
    // Share goes through a chooser started from the application. The text is read from the
    // ACTION_SEND intent wrapped inside it.
    Intent chooser = shadowOf(app).getNextStartedActivity();
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    return send.getStringExtra(Intent.EXTRA_TEXT);
  }

  private static List<String> abstracts(List<Note> notes) {
    List<String> texts = new ArrayList<>();
    for (Note n : notes) texts.add(n.getAbstracts());
    return texts;
  }

  private List<String> shownNotes(NoteListFragment list) {
    // Idles first, so changes made by the last action are in the adapter. Returns every adapter
    // item's abstract, not only the visible rows.
    idle();
    NoteListView view = NoteListFragment.getListView(list);
    List<Note> notes = new ArrayList<>();
    for (int i = 0; i < view.getAdapter().getCount(); i++) notes.add((Note) view.getAdapter().getItem(i));
    return abstracts(notes);
  }

  private Note shownNote(NoteListFragment list, int position) {
    // Does not idle, so it reads the adapter as it stands.
    return (Note) NoteListFragment.getListView(list).getAdapter().getItem(position);
  }

  private View row(NoteListFragment list, int position) {
    idle();
    NoteListView view = NoteListFragment.getListView(list);
    // getChildAt counts from the first visible row. A position scrolled out of view gives null.
    return view.getChildAt(position - view.getFirstVisiblePosition());
  }

  private void tapRow(NoteListFragment list, int position) {
    NoteListView view = NoteListFragment.getListView(list);
    View row = row(list, position);
    float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    // Down and up 50 ms apart at the row's centre is a short tap.
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    idle();
  }

  /** A finger drawn right across a row by dx pixels, in small steps. */
  private void swipeRight(NoteListFragment list, int position, int dx) {
    NoteListView view = NoteListFragment.getListView(list);
    View row = row(list, position);
    // Starts 40 px from the left edge, then makes ten moves of dx/10 at 10 ms steps and lifts at
    // 120 ms. For dx 220 the moves land at 62, 84 and so on up to 260.
    float x = 40, y = row.getTop() + row.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    for (int i = 1; i <= 10; i++) {
      view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
    }
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
    idle();
  }

  private View undoPopup(NoteListFragment list) {
    // The content view of the list's undo popup, which holds the button that restores the last
    // trashed note.
    return NoteListFragment.getUndoPopup(list).getContentView();
  }

  /** Back closes the drawer, and the closed drawer saves the note. */
  private void closeDrawer() {
    home.onBackPressed();
    idle();
  }

  /** A second of frames: the drawer's slide runs from its draws. */
  private void idle() {
    // The bitmap matches the window's size, and drawing into it after each step lets anything
    // driven by draws advance with the looper. Ten steps of 100 ms make one second.
    View root = home == null ? null : home.getWindow().getDecorView();
    Bitmap bitmap = root == null ? null : Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    for (int i = 0; i < 10; i++) {
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
      if (root != null) root.draw(new Canvas(bitmap));
    }
  }
}
