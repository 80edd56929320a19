/*
 * Drives the writing pad end to end under Robolectric, with a paused main looper and native
 * graphics. Each test starts at the splash screen and reaches the home screen and a category, then
 * opens the pad from the home menu or from inside a note. It draws by dispatching synthetic touch
 * strokes, then checks the stored notes and attachment files through the app's DAOs. Every
 * activity built is pushed onto started so tearDown can take it down, and openCategory sets home,
 * so it must run before the other helpers.
 */
package com.evbevan.quicknote.ui.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evbevan.quicknote.TestApp.idle4s;
import static com.evbevan.quicknote.TestApp.secondOfFrames;
import static com.evbevan.quicknote.TestApp.find;
import static com.evbevan.quicknote.TestApp.newestNote;
import static com.evbevan.quicknote.TestApp.attachesOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;

import com.evbevan.quicknote.TestApp;
import com.evbevan.quicknote.TestServer;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.home.NoteListFragment;
import com.evbevan.quicknote.ui.home.SplashScreenActivity;
import com.szqd.quicknote.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.szqd.shanji.core.Attach;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.AppComponents;

/** The handwriting and doodle pad: each job from the app's start. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WritingPadJobsTest {
  /**
   * Category id read by newestNote and the DAO queries; openCategory("我的待办") has to open the
   * category with this id for the assertions to see what the pad saved.
   */
  private static final Long TODO = 2L; // "我的待办" of the guest account
  private Application app;
  /**
   * Controllers in the order their activities were built; tearDown walks them backwards.
   */
  private final List<ActivityController<?>> started = new ArrayList<>();
  private HomeActivity home;

  @Before
  public void setUp() throws Exception {
    TestServer.ensure();
    // Running AsyncTask work inline on the calling thread lets a save started by a click finish
    // before the next assertion, instead of waiting on a background executor.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    TestApp.freshInstall();
    app = RuntimeEnvironment.getApplication();
  }

  @After
  public void tearDown() {
    // Reverse order takes down the pad before the home and splash screens that led to it, each
    // through pause, stop and destroy.
    for (int i = started.size() - 1; i >= 0; i--) {
      started.get(i).pause().stop().destroy();
    }
  }

  // --- the jobs ---

  /** Job 1: from the home menu, a written character, then a doodle with pen, eraser and undo, saved as one note. */
  @Test
  public void job1_writeByHandAndDoodleThenSave() throws Exception {
    NoteListFragment list = openCategory("我的待办");
    home.findViewById(R.id.home_menu_write).performClick();
    // The home menu starts the pad through the application, so the intent is taken from the shadow
    // application and built by startPad.
    WritingPadActivity pad = startPad(shadowOf(app).getNextStartedActivity());
    pad.findViewById(R.id.pad_switch).performClick(); // to handwriting
    idle4s();
    assertEquals(View.VISIBLE, pad.findViewById(R.id.layout_finger).getVisibility());
    View finger = find(pad.findViewById(R.id.finger_layout), FingerView.class);
    // A diagonal from (100,100) to (300,300) in eight moves: the first move lands at (125,125) and
    // the last at (300,300).
    stroke(finger, 100, 100, 300, 300);
    // Thread.sleep lets wall-clock time pass; the paused looper runs whatever has become due only
    // when idle4s follows.
    Thread.sleep(1000); // the pause that ends a character
    idle4s();
    Spanned text = WritingPadActivity.getFingerEdit(pad).getText();
    // Exactly one ImageSpan means the stroke turned into one character image in the edit text.
    assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);

    pad.findViewById(R.id.pad_switch).performClick(); // to the doodle
    View tuya = WritingPadActivity.getTuyaView(pad);
    stroke(tuya, 50, 50, 400, 400);
    pad.findViewById(R.id.tuya_xiangpicha).performClick(); // the eraser
    // With the eraser chosen, this second diagonal crosses the first; the undo then takes it back,
    // leaving only the pen stroke in drawnStrokes.
    stroke(tuya, 50, 400, 400, 50);
    pad.findViewById(R.id.tuya_redo).performClick(); // undo the erasing
    idle4s();
    assertEquals(1, TuyaView.drawnStrokes.size());
    pad.findViewById(R.id.btn_title_right).performClick();
    idle4s();
    assertTrue(pad.isFinishing());

    Note note = newestNote(TODO);
    // The note and both of its attachments must carry type 5, and each attachment file must decode
    // as a bitmap.
    assertEquals(5, note.getNoteType());
    List<Attach> attaches = attachesOf(note);
    assertEquals(2, attaches.size());
    for (Attach attach : attaches) {
      assertEquals(5, attach.getAttachType());
      assertNotNull(BitmapFactory.decodeFile(attach.getAttachPath()));
    }
    assertEquals(1, NoteListFragment.getAdapter(list).getCount());
  }

  /** Job 2: a doodle made from inside an open note is attached to that note. */
  @Test
  public void job2_doodleInsideANote() throws Exception {
    openCategory("我的待办");
    home.findViewById(R.id.home_menu_nomral).performClick();
    secondOfFrames(home);
    NoteDetailFragment.getContentEdit(NoteDetailFragment.getInstance()).setText("plan");
    NoteDetailFragment.getInstance().getView().findViewById(R.id.iv_add_attach).performClick();
    idle4s();
    ShadowDialog.getLatestDialog().findViewById(R.id.home_slide_tuya).performClick();
    idle4s();
    // The attach dialog's doodle item starts the pad for a result from home, so the intent is read
    // with getNextStartedActivityForResult and handed back later.
    Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
    WritingPadActivity pad = startPad(open);
    stroke(WritingPadActivity.getTuyaView(pad), 50, 50, 400, 400);
    pad.findViewById(R.id.btn_title_right).performClick();
    idle4s();
    // Robolectric does not route the finished pad's result to home by itself; passing its code and
    // intent back here is what lets the open note take the doodle.
    shadowOf(home).receiveResult(open, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
    home.onBackPressed();
    secondOfFrames(home);

    Note note = newestNote(TODO);
    assertEquals("plan", note.getContent());
    Attach doodle = attachesOf(note).get(0);
    assertEquals(5, doodle.getAttachType());
    assertTrue(new File(doodle.getAttachPath()).length() > 0);
  }

  /** Job 3: leaving an empty pad saves nothing and asks nothing; leaving a drawn one asks, and "leave" saves nothing. */
  @Test
  public void job3_leaveThePadWithoutSaving() throws Exception {
    openCategory("我的待办");
    home.findViewById(R.id.home_menu_write).performClick();
    WritingPadActivity pad = startPad(shadowOf(app).getNextStartedActivity());
    // An untouched pad finishes at once and shows no dialog.
    pad.findViewById(R.id.btn_back).performClick();
    assertTrue(pad.isFinishing());
    assertNull(ShadowDialog.getLatestDialog());

    home.findViewById(R.id.home_menu_write).performClick();
    pad = startPad(shadowOf(app).getNextStartedActivity());
    stroke(WritingPadActivity.getTuyaView(pad), 50, 50, 400, 400);
    pad.findViewById(R.id.btn_back).performClick();
    // Once something is drawn, back raises a dialog; its cancel item leaves without saving.
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_cancel).performClick();
    idle4s();
    assertTrue(pad.isFinishing());
    // queryNotesInOrder is expected to give null, not an empty list, when the category holds no
    // note.
    assertNull(AppComponents.getInstance(app).getNoteDao().queryNotesInOrder(TODO, 0));
  }

  // --- the rules the jobs rest on ---

  /** Only a space written and a doodle cleared away: saving makes no note. */
  @Test
  public void blankPadSavesNothing() throws Exception {
    openCategory("我的待办");
    home.findViewById(R.id.home_menu_write).performClick();
    WritingPadActivity pad = startPad(shadowOf(app).getNextStartedActivity());
    stroke(WritingPadActivity.getTuyaView(pad), 50, 50, 400, 400);
    // Clear empties the doodle and the blank key writes a single space; the pad must still count
    // this as blank and store nothing.
    pad.findViewById(R.id.tuya_clear).performClick();
    pad.findViewById(R.id.pad_switch).performClick(); // to handwriting
    pad.findViewById(R.id.finger_blank).performClick();
    idle4s();
    assertEquals(" ", WritingPadActivity.getFingerEdit(pad).getText().toString());
    pad.findViewById(R.id.btn_title_right).performClick();
    idle4s();
    assertTrue(pad.isFinishing());
    assertNull(AppComponents.getInstance(app).getNoteDao().queryNotesInOrder(TODO, 0));
  }

  // --- the start and the screens ---

  private NoteListFragment openCategory(String name) {
    // commit() writes synchronously, so the flag is stored before the splash screen is built.
    app.getSharedPreferences("account", 0).edit().putBoolean("is_first_access", false).commit();
    ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
    started.add(splash);
    idle4s();
    // The splash screen starts its successor through the application; that intent, with its
    // extras, is what the home activity is built from.
    Intent next = shadowOf(app).getNextStartedActivity();
    ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, next);
    started.add(c);
    home = c.setup().get();
    idle4s();
    TestApp.tapCategory(home, name);
    idle4s();
    return NoteListFragment.getInstance();
  }

  private WritingPadActivity startPad(Intent intent) {
    // Fails here if the captured intent targets some other activity, before any building.
    assertEquals(WritingPadActivity.class.getName(), intent.getComponent().getClassName());
    ActivityController<WritingPadActivity> c = Robolectric.buildActivity(WritingPadActivity.class, intent);
    started.add(c);
    // setup() drives the activity through create, start, resume and making it visible.
    WritingPadActivity pad = c.setup().get();
    idle4s();
    return pad;
  }

  /** A finger drawn from one point to another in small steps. */
  private static void stroke(View view, float x0, float y0, float x1, float y1) {
    // All events share the down time t, so they form one gesture; event times step 10 ms apart
    // (t+10 … t+80), and the UP comes at t+100.
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
    for (int i = 1; i <= 8; i++) {
      view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
          x0 + (x1 - x0) * i / 8, y0 + (y1 - y0) * i / 8, 0));
    }
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
  }
}
