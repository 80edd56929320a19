/*
 * Drives the app's voice features end to end under Robolectric with a paused main looper. Each
 * test starts at the splash screen, reaches home and the first category's list, then records,
 * plays back or converts speech, and checks notes and attachments through the DAOs. Recording runs
 * on real threads fed by a fake microphone that sleeps to mimic real-time audio, so the waiting
 * helpers mix real sleeps with idling the looper. The tests set the stub.speech.text property to
 * the text they then expect as note content, and setUp and tearDown clear it. openList assigns
 * home, which every other helper reads, so it must run first.
 */
package com.evbevan.quicknote.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evbevan.quicknote.TestApp.find;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evbevan.quicknote.TestApp;
import com.evbevan.quicknote.TestServer;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.home.NoteListFragment;
import com.evbevan.quicknote.ui.home.SplashScreenActivity;
import com.evbevan.quicknote.ui.note.NoteDetailFragment;
import com.szqd.quicknote.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Note;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.AppComponents;
import unnamed.GlobalState;
import unnamed.SoundEffectPlayer;

/** Voice: each job from the app's start (launcher, home, first category's note list). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VoiceJobsTest {
  /**
   * Set in setUp and used for preferences, strings, system services and DAO lookups.
   */
  private Application app;
  private Activity home;

  @Before
  public void setUp() throws Exception {
    TestServer.ensure();
    // A fresh install: drop the database and the singletons an earlier test left.
    TestApp.freshInstall();
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    app = RuntimeEnvironment.getApplication();
    // Clearing the property here keeps a value left by an earlier test from reaching this one's
    // recognizer.
    System.clearProperty("stub.speech.text");
    // The device has its SD card in.
    org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    // The microphone: 16-bit samples arriving in real time (32000 bytes a second).
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        // At 32000 bytes a second, that is 32 bytes a millisecond: a 3200-byte read sleeps 100 ms,
        // and the max keeps reads under 32 bytes from returning without any pause.
        try {
          Thread.sleep(Math.max(1, size / 32));
        } catch (InterruptedException e) {
          // An interrupted read reports zero bytes rather than throwing.
          return 0;
        }
        // Reports the whole requested size as read, leaving the buffer contents as they were.
        return size;
      }
    });
  }

  @After
  public void tearDown() {
    System.clearProperty("stub.speech.text");
    // The source is static on ShadowAudioRecord, so it is dropped here to keep it out of later
    // tests.
    ShadowAudioRecord.clearSource();
  }

  /** Job 1: the bottom menu's record item records speech; a new voice note appears in the list. */
  @Test
  public void recordVoiceNoteFromHomeMenu() throws Exception {
    System.setProperty("stub.speech.text", "buy milk");
    NoteListFragment list = openList();
    // The row count before recording, so the new note shows as exactly one more row.
    int before = NoteListFragment.getAdapter(list).getCount();

    home.findViewById(R.id.home_menu_recoder).performClick();
    RecordingDialogFragment recording = awaitRecording();
    click(recording, R.id.recording_over);
    awaitClosed(recording);

    assertEquals(before + 1, NoteListFragment.getAdapter(list).getCount());
    Note note = newestNote(list);
    assertEquals("buy milk", note.getContent());
    Attach attach = attachOf(note);
    // The note's one attachment must be type 8 and a non-empty file whose path ends in .pcm.
    assertEquals(8, attach.getAttachType());
    assertTrue(attach.getAttachPath().endsWith(".pcm"));
    assertTrue(new File(attach.getAttachPath()).length() > 0);

    // Text past the 200 characters of the abstract stays in the note.
    String said = String.join(" ", Collections.nCopies(30, "buy milk"));
    System.setProperty("stub.speech.text", said);
    home.findViewById(R.id.home_menu_recoder).performClick();
    recording = awaitRecording();
    click(recording, R.id.recording_over);
    awaitClosed(recording);
    assertEquals(said, newestNote(list).getContent());
  }

  /** Job 2: recording inside an open note (long recording) adds the .amr attachment to that note. */
  @Test
  public void recordInsideNote() throws Exception {
    NoteListFragment list = openList();
    NoteDetailFragment detail = openNewNote();
    NoteDetailFragment.getContentEdit(detail).setText("meeting");

    pickAttachOption(R.id.home_slide_record);
    RecordingDialogFragment recording = awaitRecording();
    // This attach item opens the recorder outside text mode.
    assertFalse(RecordingDialogFragment.isTextMode(recording));
    // The encoder writes the microphone's audio to the recorder's file.
    File out = (File) field(recording.recorderHelper, "outputFile").get(recording.recorderHelper);
    try (FileOutputStream stream = new FileOutputStream(out)) {
      stream.write(new byte[1600]);
    }
    click(recording, R.id.recording_over);
    awaitClosed(recording);
    closeNote();

    Note note = newestNote(list);
    assertEquals("meeting", note.getContent());
    Attach attach = attachOf(note);
    assertEquals(4, attach.getAttachType());
    // The attachment must point at the very file the recorder wrote, and carry type 4.
    assertEquals(out.getPath(), attach.getAttachPath());
  }

  /** Job 3: a voice attachment plays from the list row and from the note; time runs, stop ends it. */
  @Test
  public void playVoiceFromListAndNote() throws Exception {
    NoteListFragment list = openList();
    // A 3-second note gives a 96000-byte file (32000 × 3), so playback can show a count up to
    // 00:03.
    Long noteId = voiceNote(list, 3);

    View row = rowOf(list, noteId);
    // The list row's thumbnail starts playback in the home screen's player.
    row.findViewById(R.id.viewstub_thumb).performClick();
    RecordPlayerView player = (RecordPlayerView) home.findViewById(R.id.layout_record_player);
    assertPlaysAndStops(player);

    ((HomeActivity) home).openNote(noteId);
    frames();
    NoteDetailFragment detail = currentDetail();
    // The note's record row is found by the class of its click listener, not by an id.
    View recordRow = findWithClickListener(detail.getView(), unnamed.RecordPlayClickListener.class);
    recordRow.performClick();
    assertPlaysAndStops(detail.recordPlayer);
  }

  /** Job 4: speech to text inside a note: the recognized text goes into the note; silence gives no_speak. */
  @Test
  public void speechToTextInsideNote() throws Exception {
    System.setProperty("stub.speech.text", "call the bank");
    NoteListFragment list = openList();
    openNewNote();

    pickAttachOption(R.id.home_slide_record_txt);
    RecordingDialogFragment recording = awaitRecording();
    click(recording, R.id.recording_over);
    awaitClosed(recording);
    // The recognized text lands in the open note's content edit before the note is saved.
    NoteDetailFragment detail = currentDetail();
    assertEquals("call the bank", NoteDetailFragment.getContentEdit(detail).getText().toString());

    // With the property cleared, the second recording gets no recognized text.
    System.clearProperty("stub.speech.text");
    pickAttachOption(R.id.home_slide_record_txt);
    recording = awaitRecording();
    click(recording, R.id.recording_over);
    awaitClosed(recording);
    closeNote();

    Note note = newestNote(list);
    assertEquals("call the bank", note.getContent());
    List<Attach> attaches = AppComponents.getInstance(app).getAttachDao().listByNid(note.getId());
    // Both recordings are kept as type 8 attachments; the silent one carries the no_speak string
    // as its remark, and the note's text stays the first recognized text.
    assertEquals(2, attaches.size());
    boolean noSpeech = false;
    for (Attach attach : attaches) {
      assertEquals(8, attach.getAttachType());
      noSpeech |= app.getString(R.string.no_speak).equals(attach.getRemark());
    }
    assertTrue(noSpeech);
  }

  /** Job 5: the sound-effect switch and the long-press recorder mode follow the settings. */
  @Test
  public void soundEffectsAndLongPressModeFollowSettings() throws Exception {
    NoteListFragment list = openList();
    // This opens the settings screen with the two switches, both of which start checked.
    home.findViewById(R.id.title_left_ib).performClick();
    idle(1);
    CheckBox sound = (CheckBox) home.findViewById(R.id.more2_voice_control_switch);
    CheckBox convert = (CheckBox) home.findViewById(R.id.more2_recorder_convert_switch);
    assertTrue(sound.isChecked());
    assertTrue(convert.isChecked());

    SoundPool pool = SoundEffectPlayer.getInstance().soundPool;
    int played = playedSounds(pool);
    home.findViewById(R.id.more2_voice_control_switch).performClick();
    assertFalse(sound.isChecked());
    convert.performClick();
    // Sounds played by SoundPool are counted from the shadow's private list; a Pop played with the
    // switch off must not add to that count.
    int afterSwitch = playedSounds(pool);
    SoundEffectPlayer.getInstance().play(com.evbevan.quicknote.util.EffectType.Pop);
    assertEquals(afterSwitch, playedSounds(pool));
    assertTrue(afterSwitch >= played);
    ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().popBackStack();
    idle(1);

    // Long press with the convert switch off: the long recording, ended by letting go.
    View record = home.findViewById(R.id.home_menu_recoder);
    // The convert switch was turned off above, so a long press opens the long recording rather
    // than text mode.
    record.performLongClick();
    idle(0);
    RecordingDialogFragment recording = RecordingDialogFragment.getInstance();
    assertNotNull(recording);
    assertFalse(RecordingDialogFragment.isTextMode(recording));
    long now = SystemClock.uptimeMillis();
    record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    // Letting go clears the instance at once, before any idling; removing the fragment waits for
    // the looper.
    assertNull(RecordingDialogFragment.getInstance());
    idle(1);
    assertFalse(recording.isAdded());
  }

  /** Ending a speech recording: cancel drops its file and saves nothing; offline it is kept with the offline text. */
  @Test
  public void speechRecordingCancelledOrOffline() throws Exception {
    System.setProperty("stub.speech.text", "unused");
    NoteListFragment list = openList();
    int before = NoteListFragment.getAdapter(list).getCount();

    home.findViewById(R.id.home_menu_recoder).performClick();
    RecordingDialogFragment recording = awaitRecording();
    click(recording, R.id.recording_cancel);
    awaitClosed(recording);
    // The speech helper's private audioFile is read after closing to check that cancel deleted it.
    File dropped = (File) field(recording.speechHelper, "audioFile").get(recording.speechHelper);
    assertFalse(dropped.exists());
    // A cancelled recording leaves the list's row count unchanged.
    assertEquals(before, NoteListFragment.getAdapter(list).getCount());

    android.net.ConnectivityManager cm =
        (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
    android.net.NetworkInfo online = cm.getActiveNetworkInfo();
    org.robolectric.shadows.ShadowConnectivityManager network = shadowOf(cm);
    // A null active network is how the offline case is produced here; the finally restores the
    // earlier network info even if an assertion inside fails.
    network.setActiveNetworkInfo(null);
    try {
      home.findViewById(R.id.home_menu_recoder).performClick();
      recording = awaitRecording();
      click(recording, R.id.recording_over);
      awaitClosed(recording);
    } finally {
      network.setActiveNetworkInfo(online);
    }
    Note note = newestNote(list);
    // Offline, the content is the fixed offline text instead of a recognized one, and the audio
    // file is kept.
    assertEquals("\u7f51\u7edc\u672a\u8fde\u63a5,\u65e0\u6cd5\u8f6c\u5316\u6587\u5b57", note.getContent());
    assertTrue(new File(attachOf(note).getAttachPath()).exists());
  }

  /** Holding the record button with speech to text on: letting go keeps the recording with its text. */
  @Test
  public void longPressSpeechKeepsRecording() throws Exception {
    System.setProperty("stub.speech.text", "call mum");
    NoteListFragment list = openList();
    View record = home.findViewById(R.id.home_menu_recoder);
    record.performLongClick();
    RecordingDialogFragment recording = awaitRecording();
    // Here the convert switch is still on from the fresh install, so holding the button opens text
    // mode.
    assertTrue(RecordingDialogFragment.isTextMode(recording));
    long now = SystemClock.uptimeMillis();
    record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    awaitClosed(recording);

    Note note = newestNote(list);
    assertEquals("call mum", note.getContent());
    assertTrue(new File(attachOf(note).getAttachPath()).exists());
  }

  // --- the start and the screens ---

  private NoteListFragment openList() throws Exception {
    // commit() writes synchronously, so the flag is stored before the splash screen starts.
    app.getSharedPreferences("account", 0).edit().putBoolean("is_first_access", false).commit();
    Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    idle(3);
    Intent next = shadowOf(app).getNextStartedActivity();
    // The home class is taken from the splash screen's intent rather than named here.
    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
    // visible() attaches the window, which the measure, layout and draw calls on the decor view
    // need.
    home = Robolectric.buildActivity(cls, next).setup().visible().get();
    idle(1);
    RecyclerView categories = find(home.getWindow().getDecorView(), RecyclerView.class);
    // A RecyclerView creates view holders only in layout, so without this pass
    // findViewHolderForAdapterPosition would give null.
    layout();
    categories.findViewHolderForAdapterPosition(0).itemView.performClick();
    idle(1);
    layout();
    assertNotNull(splash);
    return NoteListFragment.getInstance();
  }

  private NoteDetailFragment openNewNote() throws Exception {
    home.findViewById(R.id.home_menu_nomral).performClick();
    frames();
    return currentDetail();
  }

  private NoteDetailFragment currentDetail() {
    NoteDetailFragment detail = NoteDetailFragment.getInstance();
    assertNotNull("an open note", detail);
    return detail;
  }

  private void closeNote() throws Exception {
    home.onBackPressed();
    frames();
    // Lets half a second of real time pass after the drawer closes while the looper keeps running.
    settle(500);
  }

  private void pickAttachOption(int id) throws Exception {
    NoteDetailFragment detail = currentDetail();
    detail.getView().findViewById(R.id.iv_add_attach).performClick();
    idle(0);
    // The attach options appear as a dialog, reached through the latest one shown.
    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    dialog.findViewById(id).performClick();
  }

  private RecordingDialogFragment awaitRecording() throws Exception {
    // The recorder starts once the layout is sized (half a second later); then some audio arrives.
    waitFor(() -> RecordingDialogFragment.getInstance() != null
        && RecordingDialogFragment.isReady(RecordingDialogFragment.getInstance()), 3000);
    // At 32 bytes a millisecond, 400 ms of real time gives the fake microphone about 12800 bytes
    // before the caller ends the recording.
    Thread.sleep(400);
    idle(0);
    return RecordingDialogFragment.getInstance();
  }

  private void awaitClosed(RecordingDialogFragment recording) throws Exception {
    // Up to five seconds of real time for the recorder's threads to finish and the fragment to be
    // removed.
    waitFor(() -> !recording.isAdded(), 5000);
    idle(1);
  }

  private void click(RecordingDialogFragment recording, int id) {
    recording.getView().findViewById(id).performClick();
  }

  private void assertPlaysAndStops(RecordPlayerView player) throws Exception {
    waitFor(() -> player.getVisibility() == View.VISIBLE && RecordPlayerView.getPlayer(player) != null
        && !"00:00".equals(RecordPlayerView.getCountText(player).getText().toString()), 4000);
    String time = RecordPlayerView.getCountText(player).getText().toString();
    // For the 3-second file the count must read 00:01 to 00:03.
    assertTrue(time, time.matches("00:0[1-3]"));
    // The cast fails if the bar id resolves to a view of another type.
    assertTrue(((AudioProgressBar) player.findViewById(R.id.record_player_bar)) != null);
    player.findViewById(R.id.record_player_stop).performClick();
    idle(0);
    // Stop must hide the whole player.
    assertEquals(View.GONE, player.getVisibility());
  }

  // --- data ---

  /** A voice note of the given seconds of 16 kHz PCM in the list's category, as the recorder saves one. */
  private Long voiceNote(NoteListFragment list, int seconds) throws Exception {
    File file = new File(app.getFilesDir(), "voice-" + seconds + ".pcm");
    try (FileOutputStream stream = new FileOutputStream(file)) {
      stream.write(new byte[32000 * seconds]);
    }
    // The note goes into the category the list shows, so it appears in that list.
    Long cid = NoteListFragment.getCategory(list).getId();
    Note note = new Note();
    note.setAid(1L);
    note.setCategoryId(cid);
    note.setNid(0L);
    note.setNoteType(4);
    note.setVersion(1);
    note.setContent("voice");
    note.setAbstracts("voice");
    // Inserting first gives the note its id; the attachment then takes that id, and the note is
    // updated to point back at the attachment's id.
    AppComponents.getInstance(app).getNoteDao().insertNote(note);
    Attach attach = new Attach();
    attach.setAid(1L);
    attach.setAttachId(0L);
    attach.setAttachType(4);
    attach.setAttachPath(file.getPath());
    attach.setSuffix("pcm");
    attach.setNid(note.getId());
    AppComponents.getInstance(app).getAttachDao().insert(attach);
    note.setAttach(attach.getId());
    AppComponents.getInstance(app).getNoteDao().update(note);
    // The note id is published on the app's listener hub, then the looper runs and layout gives
    // the list a pass to build the new row.
    GlobalState.getInstance().getListenerHub().publish(1, note.getId());
    idle(1);
    layout();
    return note.getId();
  }

  private Note newestNote(NoteListFragment list) {
    Note newest = null;
    for (Note n : AppComponents.getInstance(app).getNoteDao().queryNotesInOrder(NoteListFragment.getCategory(list).getId(), 0)) {
      // The newest note is the one with the highest id, whatever order the query returns.
      if (newest == null || n.getId() > newest.getId()) newest = n;
    }
    assertNotNull(newest);
    return newest;
  }

  private Attach attachOf(Note note) {
    List<Attach> attaches = AppComponents.getInstance(app).getAttachDao().listByNid(note.getId());
    // Exactly one attachment is required, so a note that has none or several fails here.
    assertEquals(1, attaches.size());
    return attaches.get(0);
  }

  // --- helpers ---

  private View rowOf(NoteListFragment list, Long noteId) {
    View found = findTagged(list.getView(), noteId);
    assertNotNull("no list row for note " + noteId, found);
    View row = found;
    while (!(row instanceof unnamed.NoteListItemView)) row = (View) row.getParent();
    return row;
  }

  private static View findTagged(View view, Long tag) {
    // The thumbnail carries the attachment's id, not the note's.
    if (tag.equals(view.getTag()) && view.getId() != R.id.viewstub_thumb) return view;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = findTagged(group.getChildAt(i), tag);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static View findWithClickListener(View view, Class<?> type) throws Exception {
    if (view.hasOnClickListeners()) {
      // View exposes only hasOnClickListeners, so the listener is read from its private
      // mListenerInfo holder by reflection and its class is checked; the search is depth-first.
      Object info = field(View.class, "mListenerInfo").get(view);
      Field f = info.getClass().getDeclaredField("mOnClickListener");
      f.setAccessible(true);
      if (type.isInstance(f.get(info))) return view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = findWithClickListener(group.getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static int playedSounds(SoundPool pool) throws Exception {
    Object shadow = shadowOf(pool);
    // The shadow keeps each played sound in a private list; its size is the number of plays so
    // far.
    return ((List<?>) field(shadow, "playedSounds").get(shadow)).size();
  }

  private static Field field(Object target, String name) throws Exception {
    // A Class argument searches that class itself; any other object searches its runtime class.
    Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
    while (c != null) {
      try {
        // getDeclaredField sees only one class's own fields, so the loop walks up through the
        // superclasses until one declares the name or none is left.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
      } catch (NoSuchFieldException e) {
        c = c.getSuperclass();
      }
    }
    throw new NoSuchFieldException(name);
  }

  private void layout() {
    View root = home.getWindow().getDecorView();
    // 720 × 1280 pixels is the configured 360 × 640 dp at xhdpi's 2× density.
    root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 720, 1280);
  }

  /** A second of drawn frames, so the drawer's slide runs its course. */
  private void frames() {
    android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888);
    // Sixty 16 ms steps come to 960 ms; each step draws the decor view onto the bitmap, so
    // animations that run on draw advance too.
    for (int i = 0; i < 60; i++) {
      ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
      home.getWindow().getDecorView().draw(new android.graphics.Canvas(bitmap));
    }
    idle(1);
  }

  private static void idle(int seconds) {
    // Advances only the looper's clock, with no real time passing for other threads.
    ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
  }

  private interface Condition {
    /**
     * Lets a check throw, such as a reflection lookup.
     */
    boolean met() throws Exception;
  }

  /** Lets real time pass for the recorder's and player's threads, running the main looper meanwhile. */
  private static void waitFor(Condition condition, long millis) throws Exception {
    // Real time bounds the wait, because recording and playback run on their own threads.
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
      if (condition.met()) return;
      Thread.sleep(20);
    }
    // One last check after the deadline fails with "timed out" unless the condition has come true.
    assertTrue("timed out", condition.met());
  }

  /**
   * Unlike waitFor, this always runs for the full time, idling the looper in 100 ms steps.
   */
  private static void settle(long millis) throws Exception {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
      Thread.sleep(20);
    }
  }
}
