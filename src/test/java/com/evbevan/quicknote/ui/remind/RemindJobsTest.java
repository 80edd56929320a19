/*
 * Drives the reminder feature the way a user does, under Robolectric with a paused main looper and
 * AsyncTasks run inline. A note is written straight into the note DAO and opened from
 * HomeActivity. RemindActivity and RemindSettingActivity are built from the intents those screens
 * start, and their results are handed back by hand with receiveResult. Saved reminders are read
 * from the sync-state DAO, and scheduling is checked in the static task list of ClockService. For
 * ringing, the test starts ClockService itself, advances the shadow system clock and polls for the
 * AlarmClockService start intent.
 */
package com.evbevan.quicknote.ui.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evbevan.quicknote.TestApp.findText;
import static com.evbevan.quicknote.TestApp.idle4s;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.widget.ListView;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evbevan.quicknote.TestApp;
import com.evbevan.quicknote.TestServer;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.home.NoteListFragment;
import com.evbevan.quicknote.ui.home.NoteListView;
import com.evbevan.quicknote.ui.note.NoteDetailFragment;
import com.szqd.quicknote.R;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.szqd.shanji.core.Remind;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import unnamed.AppComponents;
import unnamed.RemindScheduler;

/** Reminders and alarms, each job from the home screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RemindJobsTest {
  private Application app;
  /**
   * Created lazily by openNote, or directly in job4; openRemind, receive and closeDetail read
   * started intents off it, so it must be set before they run.
   */
  private HomeActivity home;
  /**
   * Set only by startClock, so tearDown destroys it only in tests that got that far.
   */
  private ServiceController<ClockService> clock;

  @Before
  public void setUp() {
    TestServer.ensure();
    // Runs every AsyncTask on the calling thread, so DAO writes and reads are finished by the time
    // a click or idle returns.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    app = RuntimeEnvironment.getApplication();
    // commit() rather than apply(), so the flag is on disk before the first activity is built.
    app.getSharedPreferences("account", 0).edit().putBoolean("is_first_access", false).commit();
    // ClockService keeps its tasks in a static field that outlives each test, so it is cleared
    // before anything schedules.
    resetClock();
  }

  @After
  public void tearDown() {
    if (clock != null) clock.destroy();
  }

  // --- the jobs ---

  @Test
  public void job1_setAReminderItRingsAndIsStopped() throws Exception {
    long nid = addNote("call the bank");
    NoteDetailFragment detail = openNote(nid);
    RemindActivity remind = openRemind(detail);
    // repeat once, 5 minutes ahead, the first ringtone of the list
    setting(remind, true, R.id.reminds_set_onlyone, R.id.reminds_set_before_5);
    // For example, at 10:17 this is 11:00; the hour wheel is only moved in the branch below, so
    // otherwise the assertion on the moment relies on the screen's default matching this hour.
    Calendar at = nextFullHour();
    // The ring time is the hour minus the 5-minute lead; e.g. at 10:54 that is only one minute
    // away, too close for the one-minute-early check below, so the next hour is used and the hour
    // wheel is set to it by hour-of-day index.
    if (at.getTimeInMillis() - 300000 - System.currentTimeMillis() < 120000) {
      // five minutes ahead of the coming hour is (nearly) past: the hour after it
      at.add(Calendar.HOUR_OF_DAY, 1);
      ((WheelView) remind.findViewById(R.id.remind_hour)).setCurrentItem(at.get(Calendar.HOUR_OF_DAY));
    }
    commit(remind);
    assertNotNull("the note shows its reminder", NoteDetailFragment.getRemindAttach(detail));
    closeDetail();

    // Moment is compared in the yyMMddHHmm form built by moment(); 300000 ms is the 5-minute lead;
    // the voice URL is the bundled ring picked first in the dialog.
    Remind saved = remindOf(nid);
    assertEquals(Long.valueOf(moment(at)), saved.getMoment());
    assertEquals(300000, saved.getAheadOfTime());
    assertEquals(ring(), saved.getVoiceUrl());
    startClock();
    // Moves the clock to one minute before the ring time, e.g. 11:00 − 5 min − 1 min = 10:54, and
    // checks for half a second that no alarm starts.
    advance(at.getTimeInMillis() - 300000 - System.currentTimeMillis() - 60000);
    assertNull("nothing rings before the time", nextAlarm(500));
    // Two more minutes lands one minute past the 10:55 ring time, inside the checker's reach.
    advance(120000);
    ServiceController<AlarmClockService> alarm = ringAlarm(saved.getId());
    // The alarm's popup is added through WindowManager, so it is the newest window view.
    View view = lastWindowView();
    assertTrue(texts(view).contains("call the bank"));
    view.findViewById(R.id.close_reminds).performClick();
    assertTrue(shadowOf(alarm.get()).isStoppedBySelf());
    // Closing the popup must both stop the service and drop its media player.
    assertNull(AlarmClockService.getPlayback(alarm.get()).player);
  }

  @Test
  public void job2_changeThenDeleteAReminderAndAPastTimeIsNotScheduled() throws Exception {
    long nid = addNote("dentist");
    NoteDetailFragment detail = openNote(nid);
    // Saves the screen's default time so there is a reminder to change.
    commit(openRemind(detail));
    closeDetail();
    Remind first = remindOf(nid);

    // change: half an hour later
    detail = openNote(nid);
    RemindActivity remind = openRemind(detail);
    WheelView minutes = remind.findViewById(R.id.remind_minute);
    // currentItem is read as a field; 30 steps on the minute wheel is half an hour later.
    minutes.setCurrentItem(minutes.currentItem + 30);
    commit(remind);
    closeDetail();
    Remind changed = remindOf(nid);
    // Same id with a new moment means the row was updated, not a second one added, and it still
    // has exactly one task.
    assertEquals(first.getId(), changed.getId());
    assertNotEquals(first.getMoment(), changed.getMoment());
    assertEquals(1, tasksOf(changed.getId()));

    // a day already past (yesterday, through the date picker) is stored but not scheduled
    detail = openNote(nid);
    remind = openRemind(detail);
    // Opens the date picker, which is shown as its own window, hence lastWindowView.
    remind.findViewById(R.id.remind_date_text).performClick();
    View picker = lastWindowView();
    Calendar past = Calendar.getInstance();
    past.add(Calendar.DAY_OF_MONTH, -1);
    ((WheelView) picker.findViewById(R.id.reminds_year)).setCurrentItem(past.get(Calendar.YEAR) - 1970);
    ((WheelView) picker.findViewById(R.id.reminds_mouth)).setCurrentItem(past.get(Calendar.MONTH));
    ((WheelView) picker.findViewById(R.id.reminds_day)).setCurrentItem(past.get(Calendar.DAY_OF_MONTH) - 1);
    picker.findViewById(R.id.complete).performClick();
    idle4s();
    commit(remind);
    closeDetail();
    // Dividing by 10000 drops the four HHmm digits, so only year, month and day are compared; the
    // picker sets only the day.
    assertEquals(moment(past) / 10000, remindOf(nid).getMoment() / 10000);
    // The moved-to-the-past reminder leaves no task behind, not even the one from the earlier
    // change.
    assertEquals(0, tasksOf(changed.getId()));

    // delete
    detail = openNote(nid);
    remind = openRemind(detail);
    remind.findViewById(R.id.remind_delete).performClick();
    // Delete also finishes the screen with a result, so it goes back to the note detail the same
    // way as a commit.
    receive(remind);
    assertNull(NoteDetailFragment.getRemindAttach(detail));
    closeDetail();
    assertNull(remindOf(nid));
  }

  @Test
  public void job3_aDailyReminderIsScheduledAgainAfterItRings() throws Exception {
    long nid = addNote("water the plants");
    NoteDetailFragment detail = openNote(nid);
    RemindActivity remind = openRemind(detail);
    // No sound choice here: daily repeat, ringing on time with no lead.
    setting(remind, false, R.id.reminds_set_everyday, R.id.reminds_set_on_time);
    Calendar at = nextFullHour();
    commit(remind);
    closeDetail();
    Remind saved = remindOf(nid);
    // 128 is the setting screen's daily code; after ringing, the task carries the scheduler's own
    // daily code 2.
    assertEquals(128, saved.getFrequency());
    startClock();
    // 30 seconds past the hour, so the checker sees the time as reached.
    advance(at.getTimeInMillis() - System.currentTimeMillis() + 30000);
    ringAlarm(saved.getId());
    ClockService.RemindTimerTask task = taskOf(saved.getId());
    assertEquals(2, task.frequency);
    Calendar next = (Calendar) at.clone();
    next.add(Calendar.DAY_OF_MONTH, 1);
    // Compared in whole minutes (division by 60000), so seconds of drift in the target don't
    // matter.
    assertEquals("the same time the next day", next.getTimeInMillis() / 60000, task.target / 60000);
  }

  @Test
  public void job4_aGuestSetsAReminderFromANoteRow() {
    long nid = addNote("pay the rent");
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    settle();
    TestApp.tapCategory(home, "我的待办");
    settle();
    View row = findText(NoteListFragment.getListView(NoteListFragment.getInstance()), "pay the rent");
    while (!(row.getParent() instanceof NoteListView)) row = (View) row.getParent();
    row.findViewById(R.id.note_reminds).performClick();
    // Started without a result request, so the screen is built from the plain next-started intent
    // and not through openRemind.
    RemindActivity remind = Robolectric.buildActivity(RemindActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    setting(remind, false, R.id.reminds_set_everyweek, R.id.reminds_set_before_15);
    // No note detail waits for this result, so commit() and receive() are not used.
    remind.findViewById(R.id.remind_commit).performClick();
    assertTrue(remind.isFinishing());
    Remind saved = remindOf(nid);
    // The reminder carries aid 1, the value addNote also hands to TestApp.note; 900000 ms is the
    // 15-minute lead.
    assertEquals(Long.valueOf(1L), saved.getAid());
    assertEquals(900000, saved.getAheadOfTime());
    assertEquals(1, tasksOf(saved.getId()));
  }

  // --- the repeat rules ---

  @Test
  public void repeatCodesOfTheSettingScreenMeanTheSameToTheScheduler() {
    // RemindSettingActivity: 128 daily, 3 weekly, 256 monthly, 31 Monday to Friday
    int[][] codes = { { 128, 2, Calendar.DAY_OF_MONTH, 1 }, { 3, 3, Calendar.WEEK_OF_YEAR, 1 }, { 256, 4, Calendar.MONTH, 1 } };
    Calendar at = nextFullHour();
    // Two days out keeps the moment in the future for every code, so each one is scheduled.
    at.add(Calendar.DAY_OF_MONTH, 2);
    for (int[] code : codes) {
      Remind remind = new Remind();
      // The id equals the code, so each loop's task is found apart from the others left in the
      // static list.
      remind.setId(Long.valueOf(code[0]));
      remind.setStatus(1);
      remind.setFrequency(code[0]);
      remind.setMoment(moment(at));
      RemindScheduler.applyRemind(app, remind);
      assertEquals(1, tasksOf(remind.getId()));
      ClockService.RemindTimerTask task = taskOf(remind.getId());
      assertEquals("task of repeat code " + code[0], code[1], task.frequency);
      Calendar next = Calendar.getInstance();
      next.setTimeInMillis(task.target);
      next.add(code[2], code[3]);
      // nextTime must move the target by exactly one step of the code's calendar field.
      assertEquals(next.getTimeInMillis(), ClockService.nextTime(task.target, task.frequency, task.day));
      if (code[0] != 128) {
        assertEquals("weekly and monthly keep the day", at.getTimeInMillis(), task.target);
      }
    }
    // Monday to Friday skips the weekend: from a Friday to the Monday after
    Calendar friday = Calendar.getInstance();
    // set() keeps the current milliseconds, but both sides come from the same calendar, so they
    // cancel; three days on is expected here.
    friday.set(2030, Calendar.MAY, 31, 9, 0, 0);
    Calendar monday = (Calendar) friday.clone();
    monday.add(Calendar.DAY_OF_MONTH, 3);
    assertEquals(monday.getTimeInMillis(), ClockService.nextTime(friday.getTimeInMillis(), 5, 0));
  }

  @Test
  public void aMonthlyReminderOnThe31stIsBackOnThe31stAfterFebruary() throws Exception {
    Calendar at = Calendar.getInstance();
    // January 31 of next year at 9:00, with milliseconds zeroed so the March target can be
    // compared exactly.
    at.set(at.get(Calendar.YEAR) + 1, Calendar.JANUARY, 31, 9, 0, 0);
    at.set(Calendar.MILLISECOND, 0);
    Remind remind = new Remind();
    remind.setId(31L);
    remind.setStatus(1);
    remind.setFrequency(256);
    remind.setMoment(moment(at));
    RemindScheduler.applyRemind(app, remind);
    startClock();
    advance(at.getTimeInMillis() - System.currentTimeMillis() + 30000);
    assertNotNull("it rings on January 31", nextAlarm(3000));
    // Taking and releasing the lock waits until the ringing pass lets go, so the target read next
    // is the moved one.
    ClockService.getLock().lock(); // the ringing pass moves the target on after it starts the alarm
    ClockService.getLock().unlock();
    // Whatever day the service picked for February; the test takes it as given.
    long february = taskOf(remind.getId()).target;
    // The clock is already about 30 s past January's ring, so adding the gap lands about 30 s past
    // February's target.
    advance(february - at.getTimeInMillis());
    assertNotNull("it rings at the end of February", nextAlarm(3000));
    ClockService.getLock().lock();
    ClockService.getLock().unlock();
    // The same calendar with only the month changed: March 31 at 9:00.
    at.set(Calendar.MONTH, Calendar.MARCH);
    assertEquals("back on the 31st in March", at.getTimeInMillis(), taskOf(remind.getId()).target);
  }

  // --- helpers: the user's way through the app ---

  private long addNote(String text) {
    // insertNote returns the new note's id, which every later lookup uses.
    return AppComponents.getInstance(app).getNoteDao().insertNote(TestApp.note(1L, 2L, text, System.currentTimeMillis()));
  }

  private NoteDetailFragment openNote(long nid) {
    if (home == null) {
      home = Robolectric.buildActivity(HomeActivity.class).setup().get();
      idle4s();
    }
    home.openNote(nid);
    settle();
    // Returns the detail fragment the home screen just opened, read through its static
    // getInstance().
    return NoteDetailFragment.getInstance();
  }

  private RemindActivity openRemind(NoteDetailFragment detail) {
    NoteDetailFragment.getRootView(detail).findViewById(R.id.iv_add_remind).performClick();
    idle4s();
    // Peeked, not popped: receive() later pops this same request so the result goes back under its
    // request code.
    Intent intent = shadowOf(home).peekNextStartedActivityForResult().intent;
    assertEquals(RemindActivity.class.getName(), intent.getComponent().getClassName());
    RemindActivity remind = Robolectric.buildActivity(RemindActivity.class, intent).setup().get();
    idle4s();
    return remind;
  }

  /** Opens the repeat/lead/sound screen from the reminder screen, taps the given choices and comes back. */
  private void setting(RemindActivity remind, boolean chooseSound, int... choices) {
    remind.findViewById(R.id.remind_setting).performClick();
    Intent intent = shadowOf(remind).getNextStartedActivityForResult().intent;
    ActivityController<RemindSettingActivity> controller = Robolectric.buildActivity(RemindSettingActivity.class, intent).setup();
    RemindSettingActivity setting = controller.get();
    for (int id : choices) setting.findViewById(id).performClick();
    if (chooseSound) {
      // Registers the ring URI with ShadowMediaPlayer (1000 ms duration, no preparation delay) so
      // previewing it in the dialog can prepare.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(ring())), new ShadowMediaPlayer.MediaInfo(1000, 0));
      setting.findViewById(R.id.reminds_set_muisc_choose).performClick();
      Dialog dialog = ShadowDialog.getLatestDialog();
      ListView rings = dialog.findViewById(R.id.ring_id);
      // Position 0 is the first ring of the list, the one ring() names.
      rings.performItemClick(null, 0, 0);
      dialog.findViewById(R.id.select_ring_finsh).performClick();
      idle4s();
    }
    // The result is read off the settings screen as it stands, without finishing it.
    shadowOf(remind).receiveResult(intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
    idle4s();
  }

  private void commit(RemindActivity remind) {
    remind.findViewById(R.id.remind_commit).performClick();
    receive(remind);
  }

  /** Hands the reminder screen's answer back to the note detail that asked for it. */
  private void receive(RemindActivity remind) {
    assertTrue(remind.isFinishing());
    // Pops the for-result request openRemind peeked, so the note detail gets the answer to its own
    // request.
    Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
    shadowOf(home).receiveResult(request, shadowOf(remind).getResultCode(), shadowOf(remind).getResultIntent());
    idle4s();
  }

  private void closeDetail() {
    home.onBackPressed();
    settle();
  }

  /** Draws frames for a second of clock, so the drawer's slide (run from draw) comes to rest. */
  private void settle() {
    View root = home.getWindow().getDecorView();
    // 720×1280 px is the configured 360×640 dp at xhdpi (2×).
    android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888));
    // 60 frames of 16 ms come to about 960 ms of looper time.
    for (int i = 0; i < 60; i++) {
      root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, 720, 1280);
      root.draw(canvas);
      ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }
    idle4s();
  }

  private Remind remindOf(long nid) {
    // Returns null once the reminder is deleted, as job2 checks.
    return AppComponents.getInstance(app).getSyncStateDao().findByNid(nid);
  }

  /**
   * Counts rather than finds, so a duplicate task for one reminder shows up as 2.
   */
  private static int tasksOf(Long rid) {
    int n = 0;
    for (ClockService.RemindTimerTask task : ClockService.getTasks()) {
      if (task.rid.equals(rid)) n++;
    }
    return n;
  }

  private static ClockService.RemindTimerTask taskOf(Long rid) {
    for (ClockService.RemindTimerTask task : ClockService.getTasks()) {
      if (task.rid.equals(rid)) return task;
    }
    // null when the reminder has no task, e.g. after a past time was saved.
    return null;
  }

  /** The system starts the clock service the scheduler asked for. */
  private void startClock() {
    Intent intent;
    // Drains started-service intents in order; any before ClockService's are discarded.
    while ((intent = shadowOf(app).getNextStartedService()) != null) {
      if (intent.getComponent().getClassName().equals(ClockService.class.getName())) {
        // Start flags 0, start id 1.
        clock = Robolectric.buildService(ClockService.class, intent).create().startCommand(0, 1);
        return;
      }
    }
    throw new AssertionError("ClockService was not started");
  }

  /** The task list is static: drop what earlier tests left in it (their preferences are gone). */
  private static void resetClock() {
    try {
      java.lang.reflect.Field tasks = ClockService.class.getDeclaredField("tasks");
      tasks.setAccessible(true);
      // Sets the static field itself to null through reflection.
      tasks.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  private void advance(long millis) {
    // System.currentTimeMillis in the tests reads this shadow clock, so time jumps without
    // waiting.
    ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
  }

  /** Waits (the checker runs each second) for the clock service to start the alarm. */
  private Intent nextAlarm(long waitMillis) throws InterruptedException {
    // Polls every 50 ms; started services other than AlarmClockService are consumed and dropped
    // along the way.
    long end = System.currentTimeMillis() + waitMillis;
    do {
      Intent intent = shadowOf(app).getNextStartedService();
      if (intent != null && intent.getComponent().getClassName().equals(AlarmClockService.class.getName())) {
        return intent;
      }
      Thread.sleep(50);
    } while (System.currentTimeMillis() < end);
    return null;
  }

  private ServiceController<AlarmClockService> ringAlarm(Long rid) throws InterruptedException {
    Intent intent = nextAlarm(3000);
    assertNotNull("the alarm rings", intent);
    // -1 is the fallback when the intent has no rid extra, so a missing extra fails the check.
    assertEquals(rid.longValue(), intent.getLongExtra("rid", -1));
    return Robolectric.buildService(AlarmClockService.class, intent).create().startCommand(0, 1);
  }

  private View lastWindowView() {
    WindowManager wm = (WindowManager) app.getSystemService(Activity.WINDOW_SERVICE);
    List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    // The newest window, the one most recently added.
    return views.get(views.size() - 1);
  }

  /** The bundled ring, the first of the ring list. */
  private String ring() {
    // An android.resource URI of the package name and the raw resource id.
    return "android.resource://" + app.getPackageName() + "/" + R.raw.defalut_ring;
  }

  private static Calendar nextFullHour() {
    // e.g. 10:17:42.500 gives 11:00:00.000; at 23:xx add() rolls over to 00:00 on the next day.
    Calendar at = Calendar.getInstance();
    at.add(Calendar.HOUR_OF_DAY, 1);
    at.set(Calendar.MINUTE, 0);
    at.set(Calendar.SECOND, 0);
    at.set(Calendar.MILLISECOND, 0);
    return at;
  }

  private static long moment(Calendar at) {
    // Packs the minute into yyMMddHHmm decimal digits: two-digit year ×10^8, one-based month
    // ×10^6, day ×10^4, hour ×100, minute.
    return (at.get(Calendar.YEAR) % 100) * 100000000L + (at.get(Calendar.MONTH) + 1) * 1000000L
        + at.get(Calendar.DAY_OF_MONTH) * 10000L + at.get(Calendar.HOUR_OF_DAY) * 100L + at.get(Calendar.MINUTE);
  }

  private static String texts(View view) {
    // Depth-first; each TextView (buttons and edit fields included, as subclasses) adds its text
    // and a newline, and other leaves add nothing.
    if (view instanceof TextView) return ((TextView) view).getText() + "\n";
    StringBuilder text = new StringBuilder();
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(texts(((ViewGroup) view).getChildAt(i)));
    }
    return text.toString();
  }
}
