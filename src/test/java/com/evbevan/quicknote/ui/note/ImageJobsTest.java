/*
 * Drives the app's image features end to end under Robolectric with a paused main looper, starting
 * each test from the splash screen or the home screen. The tests hand intents between the real
 * activities themselves. They take the intent home started for a result, build that activity, act
 * in it, and feed its result back with receiveResult. A shadowed camera returns a fixed JPEG, and
 * an in-memory SQLite provider registered under the "media" authority answers media-store queries.
 * The fields app, home and started are shared by every helper. Outcomes are checked through the
 * DAOs of AppComponents and by comparing file lengths.
 */
package com.evbevan.quicknote.ui.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evbevan.quicknote.TestApp.idle4s;
import static com.evbevan.quicknote.TestApp.secondOfFrames;
import static com.evbevan.quicknote.TestApp.newestNote;
import static com.evbevan.quicknote.TestApp.attachesOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbevan.quicknote.TestApp;
import com.evbevan.quicknote.TestServer;
import com.evbevan.quicknote.ui.PageFragmentActivity;
import com.evbevan.quicknote.ui.camera.CameraNoteActivity;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.home.NoteListFragment;
import com.evbevan.quicknote.ui.home.SplashScreenActivity;
import com.evbevan.quicknote.ui.imageselector.ImageGridFragment;
import com.evbevan.quicknote.ui.imageselector.ImageListItem;
import com.evbevan.quicknote.ui.imageselector.SelectorImageActivity;
import com.szqd.quicknote.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.szqd.shanji.core.Account;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.AppComponents;

/** Images: each job from the app's start (launcher, home, a category's note list). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ImageJobsTest.ShotCamera.class)
public class ImageJobsTest {
  /**
   * The category id that newestNote and the DAO queries read. Notes inserted directly are put
   * under it, and openCategory("我的待办") must show this same category.
   */
  private static final Long TODO = 2L; // "我的待办" of the guest account
  /**
   * Set in setUp before any activity is built.
   */
  private Application app;
  /**
   * Every controller built here is added, because tearDown closes only the controllers in this
   * list.
   */
  private final List<ActivityController<?>> started = new ArrayList<>();
  /**
   * Set by openCategory or by the shortcut test. takePhoto, openNewNote, closeNote and the intent
   * checks all read it, so they must run after one of those.
   */
  private HomeActivity home;

  /** The device's camera: a shot gives a 40x30 JPEG, as the sensor would. */
  @Implements(Camera.class)
  public static class ShotCamera extends ShadowCamera {
    /**
     * Ignores the shutter and raw callbacks and calls the JPEG callback synchronously with a blank
     * 40x30 image at quality 90, passing null as the camera. takePhoto later asserts that the
     * stored file decodes as 30 wide and 40 high, so the app is expected to turn the shot a
     * quarter turn before saving it.
     */
    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
      jpeg.onPictureTaken(out.toByteArray(), null);
    }
  }

  /** The device's media store: images with their album (bucket), read with the platform's own SQL. */
  public static class MediaStoreProvider extends ContentProvider {
    /**
     * Created in onCreate. Each gallery() call sets up a new provider instance, so each test
     * starts with an empty table.
     */
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
      // A null path opens an in-memory database, so its rows exist only as long as this provider
      // instance.
      db = SQLiteDatabase.create(null);
      // Only these three columns exist, so a projection, selection or order naming any other
      // column makes rawQuery throw.
      db.execSQL("CREATE TABLE images (_data TEXT, bucket_display_name TEXT, date_modified INTEGER)");
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // Builds the SQL from the caller's parts and ignores the uri, so every image URI reads the
      // same table. A null selection becomes "1", which matches all rows, and the args bind its ?
      // placeholders. For example, projection {_data}, no selection and order "date_modified DESC"
      // give "SELECT _data FROM images WHERE (1) ORDER BY date_modified DESC".
      return db.rawQuery("SELECT " + String.join(",", projection) + " FROM images WHERE ("
          + (selection == null ? "1" : selection) + ") ORDER BY " + order, args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      // The uri is ignored as well, and the same uri is returned instead of a row uri.
      db.insert("images", null, values);
      return uri;
    }

    /**
     * The remaining provider calls do nothing: no type, and zero rows deleted or updated.
     */
    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Before
  public void setUp() throws Exception {
    TestServer.ensure();
    // AsyncTask work runs on the calling thread as soon as it is executed. Its posted results
    // still need the looper to be idled, which is why nearly every step is followed by idle4s().
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    TestApp.freshInstall();
    app = RuntimeEnvironment.getApplication();
    // job3 saves under DCIM in the external storage directory, and gallery() writes into the
    // external files directory.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // commit() writes synchronously, so the flag is already stored when the splash screen starts.
    app.getSharedPreferences("account", 0).edit().putBoolean("is_first_access", false).commit();
  }

  @After
  public void tearDown() {
    // Goes in reverse start order, so screens started later, which sit on top, are closed before
    // the screens beneath them.
    for (int i = started.size() - 1; i >= 0; i--) {
      started.get(i).pause().stop().destroy();
    }
  }

  // --- the jobs ---

  /** Job 1: sliding the home menu up takes a photo (a new photo note); inside a note it adds the photo. */
  @Test
  public void job1_takePhotoFromHomeAndInsideNote() {
    NoteListFragment list = openCategory("我的待办");
    // The add-on button, then the slide on the bottom menu, are expected to start the camera for a
    // result. takePhoto reads that intent.
    home.findViewById(R.id.listview_bottom_menu_addon).performClick();
    slideUp(home.findViewById(R.id.listview_bottom_menu));
    String shot = takePhoto();
    Note note = newestNote(TODO);
    // A note made from a photo is expected to have note type 2 and attachment type 2.
    assertEquals(2, note.getNoteType());
    Attach photo = attachesOf(note).get(0);
    assertEquals(2, photo.getAttachType());
    // Only the lengths are compared here, so the attachment may live at a path other than the one
    // the camera returned.
    assertEquals(new File(shot).length(), new File(photo.getAttachPath()).length());
    // The new note must already appear in the list once the camera's result has been handled.
    assertEquals(1, NoteListFragment.getAdapter(list).getCount());

    openNewNote();
    NoteDetailFragment.getContentEdit(NoteDetailFragment.getInstance()).setText("receipt");
    // Inside an open note, the camera is reached through the attachment dialog instead of the home
    // menu.
    pickAttachOption(R.id.home_slide_take_photo);
    shot = takePhoto();
    // The note is read back only after closing, which is when the editor's text and the photo are
    // saved.
    closeNote();
    note = newestNote(TODO);
    assertEquals("receipt", note.getContent());
    // Unlike the first half, this compares the exact path returned by the camera.
    assertEquals(shot, attachesOf(note).get(0).getAttachPath());
  }

  /** Job 2: several pictures picked from an album become one new note, and go into an open note. */
  @Test
  public void job2_pickPicturesFromTheGallery() throws Exception {
    // Three pictures dated 100, 99 and 98: pic0 and pic1 are in "Camera" and pic2 is in
    // "Screenshots", so newest first matches index order.
    String[] shots = gallery(3);
    openCategory("我的待办");
    home.findViewById(R.id.home_menu_pictura).performClick();
    Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
    SelectorImageActivity selector = startSelector(pick);
    // The selector opens on recent photos, and back goes up to the album list.
    selector.onBackPressed(); // from the recent photos to the albums
    idle4s();
    openAlbum(selector, "Camera");
    // Within "Camera", newest first, grid positions 0 and 1 are pic0 and pic1.
    pickImages(selector, 0, 1);
    shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
    idle4s();
    Note note = newestNote(TODO);
    // Several pictures from the gallery are expected to make a note of type 3, with the
    // attachments in pick order.
    assertEquals(3, note.getNoteType());
    List<Attach> attaches = attachesOf(note);
    assertEquals(2, attaches.size());
    assertEquals(new File(shots[0]).length(), new File(attaches.get(0).getAttachPath()).length());

    openNewNote();
    NoteDetailFragment.getContentEdit(NoteDetailFragment.getInstance()).setText("trip");
    // From inside a note the selector stays on recent photos of all albums, so position 2 is pic2,
    // the oldest.
    pickAttachOption(R.id.home_slide_up_select_pic);
    pick = shadowOf(home).getNextStartedActivityForResult().intent;
    selector = startSelector(pick);
    pickImages(selector, 2);
    shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
    closeNote();
    note = newestNote(TODO);
    assertEquals("trip", note.getContent());
    assertEquals(new File(shots[2]).length(), new File(attachesOf(note).get(0).getAttachPath()).length());
  }

  /** Job 3: a note's picture opens full screen; swipe to the next, delete it; save one to the gallery. */
  @Test
  public void job3_viewSwipeDeleteAndSaveToGallery() throws Exception {
    String[] shots = gallery(3);
    // pic0 and pic1 become attachments of one new note.
    Long id = imageNote(shots[0], shots[1]);
    openCategory("我的待办");
    home.openNote(id);
    // The note must finish opening before its attachment list has rows to touch.
    secondOfFrames(home);
    // Row 1 of the detail list holds the pictures.
    tapAttachRow(1, 300); // an ordinary tap, not a quick one, opens it
    Intent open = shadowOf(home).getNextStartedActivity();
    assertNotNull("a 300 ms tap on the picture row opens the viewer", open);
    ActivityController<PageFragmentActivity> viewer = Robolectric.buildActivity(PageFragmentActivity.class, open);
    started.add(viewer);
    viewer.setup();
    idle4s();
    TextView indicator = (TextView) viewer.get().findViewById(R.id.image_indicator);
    // The indicator reads "position/count". Deleting the second of two pictures leaves "1/1"
    // showing the remaining one.
    assertEquals("1/2", indicator.getText().toString());
    swipeLeft((ViewPager) viewer.get().findViewById(R.id.image_pager));
    assertEquals("2/2", indicator.getText().toString());
    viewer.get().findViewById(R.id.image_delete).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle4s();
    assertEquals("1/1", indicator.getText().toString());

    // The long press is on the same row, which now holds only pic0. Saving therefore copies pic0
    // into DCIM/Camera under its own file name.
    tapAttachRow(1, 1100); // a long press saves it to the gallery
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle4s();
    File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + new File(shots[0]).getName());
    assertEquals(new File(shots[0]).length(), saved.length());
    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    // The last broadcast the app sent must carry the saved file's Uri.
    assertEquals(Uri.fromFile(saved), sent.get(sent.size() - 1).getData());

    closeNote();
    // After closing the note, only pic0 is left attached, so the deletion in the viewer was saved.
    List<Attach> left = attachesOf(AppComponents.getInstance(app).getNoteDao().findById(id));
    assertEquals(1, left.size());
    assertEquals(shots[0], left.get(0).getAttachPath());
  }

  /** Job 3 from the list: a picture note's thumbnail opens its pictures to view only. */
  @Test
  public void job3_listThumbnailShowsThePicturesToViewOnly() throws Exception {
    String[] shots = gallery(2);
    imageNote(shots[0], shots[1]);
    NoteListFragment list = openCategory("我的待办");
    // The thumbnail of the first row opens a viewer that is started from the application, not from
    // home.
    NoteListFragment.getListView(list).getChildAt(0).findViewById(R.id.viewstub_thumb).performClick();
    Intent open = shadowOf(app).getNextStartedActivity();
    ActivityController<ImagesScanActivity> c = Robolectric.buildActivity(ImagesScanActivity.class, open);
    started.add(c);
    Activity viewer = c.setup().get();
    assertEquals("1/2", ((TextView) viewer.findViewById(R.id.image_indicator)).getText().toString());
    swipeLeft((ViewPager) viewer.findViewById(R.id.image_pager));
    assertEquals("2/2", ((TextView) viewer.findViewById(R.id.image_indicator)).getText().toString());
    // This viewer hides the delete button, unlike the one opened from inside a note.
    assertEquals(View.GONE, viewer.findViewById(R.id.image_delete).getVisibility());
  }

  // --- the rules the jobs rest on ---

  /** Confirming no picture closes the selector with no answer; a 21st picture cannot be picked. */
  @Test
  public void pickingNothingOrMoreThanTwentyChangesNothing() throws Exception {
    // Twenty-one pictures, one more than the pick limit.
    gallery(21);
    openCategory("我的待办");
    home.findViewById(R.id.home_menu_pictura).performClick();
    Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
    SelectorImageActivity selector = startSelector(pick);
    // No positions means the confirm button alone.
    pickImages(selector);
    assertTrue(selector.isFinishing());
    // Whatever code and data the selector set are passed back unchanged, so home handles an empty
    // answer.
    shadowOf(home).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    idle4s();
    // The DAO returns null, not an empty list, when the category has no notes.
    assertNull(AppComponents.getInstance(app).getNoteDao().queryNotesInOrder(TODO, 0));

    home.findViewById(R.id.home_menu_pictura).performClick();
    selector = startSelector(shadowOf(home).getNextStartedActivityForResult().intent);
    int[] all = new int[21];
    for (int i = 0; i < 21; i++) all[i] = i;
    pickImages(selector, all);
    // Clicking all 21 positions still yields 20 paths in the "data" extra. Clicks past the limit
    // are expected to be refused.
    assertEquals(20, shadowOf(selector).getResultIntent().getStringArrayExtra("data").length);
  }

  /** The home-screen shortcut "pictures" lets the selector itself make the note in the shortcut's category. */
  @Test
  public void shortcutPicturesAreSavedByTheSelector() throws Exception {
    String[] shots = gallery(3);
    Account account = new Account();
    account.setAid(5L);
    account.setAccm("tester");
    AppComponents.getInstance(app).getSettingsDao().insert(account);
    // Account 5 becomes the current account, and the category below belongs to it, so the selector
    // files the note there.
    app.getSharedPreferences("account", 0).edit().putLong("aid", 5L).commit();
    Long cid = AppComponents.getInstance(app).getCategoryDao().createCategory("我的待办", 5L).getId();
    // The shortcut extras as the home screen receives them. They are used as they stand.
    Intent shortcut = new Intent(app, HomeActivity.class).putExtra("intent_access", 1).putExtra("short_cut_data", "0,3");
    ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, shortcut);
    started.add(c);
    home = c.setup().get();
    idle4s();
    // Home starts the selector from the application without asking for a result, so nothing is fed
    // back to home.
    Intent pick = shadowOf(app).getNextStartedActivity();
    assertEquals(SelectorImageActivity.class.getName(), pick.getComponent().getClassName());
    SelectorImageActivity selector = startSelector(pick);
    // Recent photos newest first: positions 0 and 2 are pic0 and pic2.
    pickImages(selector, 0, 2);
    // The selector finishes only after saving the note itself. The note is read straight from the
    // DAO with no result handed back.
    assertTrue(selector.isFinishing());
    List<Note> notes = AppComponents.getInstance(app).getNoteDao().queryNotesInOrder(cid, 0);
    assertEquals(1, notes.size());
    List<Attach> attaches = attachesOf(notes.get(0));
    assertEquals(2, attaches.size());
    // The second attachment is pic2, so the attachments keep the order in which the pictures were
    // picked.
    assertEquals(new File(shots[2]).length(), new File(attaches.get(1).getAttachPath()).length());
  }

  /** Cancelling the camera screen answers nothing, and no note is made. */
  @Test
  public void cancellingTheCameraAddsNothing() {
    openCategory("我的待办");
    home.findViewById(R.id.listview_bottom_menu_addon).performClick();
    slideUp(home.findViewById(R.id.listview_bottom_menu));
    Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
    ActivityController<CameraNoteActivity> c = Robolectric.buildActivity(CameraNoteActivity.class, camera);
    started.add(c);
    CameraNoteActivity activity = c.setup().get();
    // Pressing cancel in the camera screen, with no capture, must finish it with RESULT_CANCELED.
    activity.findViewById(R.id.camera_cancel).performClick();
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    shadowOf(home).receiveResult(camera, Activity.RESULT_CANCELED, shadowOf(activity).getResultIntent());
    idle4s();
    assertNull(AppComponents.getInstance(app).getNoteDao().queryNotesInOrder(TODO, 0));
  }

  /** Deleting the pictures one after the other removes each from the note; the last one closes the viewer. */
  @Test
  public void deletingEveryPictureEmptiesTheNoteAndClosesTheViewer() throws Exception {
    String[] shots = gallery(2);
    Long id = imageNote(shots[0], shots[1]);
    openCategory("我的待办");
    home.openNote(id);
    secondOfFrames(home);
    // A zero-length press opens the viewer just as the 300 ms tap in job3 does.
    tapAttachRow(1, 0);
    ActivityController<PageFragmentActivity> viewer =
        Robolectric.buildActivity(PageFragmentActivity.class, shadowOf(home).getNextStartedActivity());
    started.add(viewer);
    viewer.setup();
    idle4s();
    // Each pass deletes the picture currently shown and confirms. After the second pass none are
    // left.
    for (int i = 0; i < 2; i++) {
      viewer.get().findViewById(R.id.image_delete).performClick();
      ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      idle4s();
    }
    assertTrue(viewer.get().isFinishing());
    closeNote();
    assertEquals(0, attachesOf(AppComponents.getInstance(app).getNoteDao().findById(id)).size());
  }

  // --- the start and the screens ---

  private NoteListFragment openCategory(String name) {
    // Real start path: the splash screen runs first and then starts the next screen, which is read
    // back from the application.
    ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
    started.add(splash);
    idle4s();
    Intent next = shadowOf(app).getNextStartedActivity();
    ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, next);
    started.add(c);
    home = c.setup().get();
    idle4s();
    TestApp.tapCategory(home, name);
    idle4s();
    // The list fragment is read through a static accessor, so it is the one most recently created.
    return NoteListFragment.getInstance();
  }

  private void openNewNote() {
    // The new-note button opens the editor. The tests write through
    // NoteDetailFragment.getInstance() only after the frames have run.
    home.findViewById(R.id.home_menu_nomral).performClick();
    secondOfFrames(home);
  }

  private void closeNote() {
    // Back closes the open note, and the note is read back from the DAO only after this.
    home.onBackPressed();
    secondOfFrames(home);
  }

  private void pickAttachOption(int id) {
    // The attach button opens a dialog of options, and the id given picks one of the views in that
    // latest dialog.
    NoteDetailFragment.getInstance().getView().findViewById(R.id.iv_add_attach).performClick();
    idle4s();
    ShadowDialog.getLatestDialog().findViewById(id).performClick();
    idle4s();
  }

  /** The camera screen the app started: the preview comes up, the user shoots; its answer goes back. */
  private String takePhoto() {
    // Takes the next intent home started for a result, so this must follow directly after the
    // action that opened the camera.
    Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
    assertEquals(CameraNoteActivity.class.getName(), camera.getComponent().getClassName());
    ActivityController<CameraNoteActivity> c = Robolectric.buildActivity(CameraNoteActivity.class, camera);
    started.add(c);
    CameraNoteActivity activity = c.setup().get();
    SurfaceView surface = (SurfaceView) activity.findViewById(R.id.camera_surface);
    SurfaceHolder holder = surface.getHolder();
    // The activity registers its callbacks on the fake holder. They are called here by hand with a
    // 720x1280 surface, so the preview starts before the capture button is pressed.
    for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
      callback.surfaceCreated(holder);
      callback.surfaceChanged(holder, 0, 720, 1280);
    }
    // The capture leads to ShotCamera.takePicture and then to the app saving the JPEG and setting
    // a result.
    activity.findViewById(R.id.camera_capture).performClick();
    idle4s();
    assertTrue(activity.isFinishing());
    Intent result = shadowOf(activity).getResultIntent();
    // The saved file's path comes back in the "data" extra, and the tests use it as the shot's
    // path.
    String path = result.getStringExtra("data");
    Bitmap upright = BitmapFactory.decodeFile(path);
    assertEquals(30, upright.getWidth());
    assertEquals(40, upright.getHeight());
    // The result goes back to home with the code the camera screen set, and home then makes or
    // updates the note.
    shadowOf(home).receiveResult(camera, shadowOf(activity).getResultCode(), result);
    idle4s();
    return path;
  }

  private SelectorImageActivity startSelector(Intent pick) {
    ActivityController<SelectorImageActivity> c = Robolectric.buildActivity(SelectorImageActivity.class, pick);
    started.add(c);
    SelectorImageActivity selector = c.setup().get();
    // Idling lets the selector's media query and its posted results complete before the grid is
    // touched.
    idle4s();
    return selector;
  }

  private void openAlbum(FragmentActivity selector, String album) {
    ListView albums = (ListView) selector.findViewById(R.id.listview);
    for (int i = 0; i < albums.getAdapter().getCount(); i++) {
      // Builds a fresh row view for each position, without recycling, only to read the album's
      // name. The click is then made with that built view.
      ImageListItem item = (ImageListItem) albums.getAdapter().getView(i, null, albums);
      if (album.equals(item.nameText.getText().toString())) {
        albums.performItemClick(item, i, i);
        idle4s();
        return;
      }
    }
    // Fails the test when no album has the given name.
    throw new AssertionError("no album " + album);
  }

  private void pickImages(FragmentActivity selector, int... positions) {
    // The grid fragment is looked up in layout_all, which holds both the recent-photos grid and an
    // opened album's grid.
    ImageGridFragment grid = (ImageGridFragment) selector.getSupportFragmentManager().findFragmentById(R.id.layout_all);
    GridView view = (GridView) selector.findViewById(R.id.gridview);
    for (int position : positions) {
      // Each position is clicked once, in the given order, with no view passed.
      view.performItemClick(null, position, position);
    }
    // Confirms the selection. With no positions given, this is the only action.
    grid.getRightButton().performClick();
    idle4s();
  }

  /** A row of the open note's attachment list, touched for the given time (a tap, or a long press). */
  private void tapAttachRow(int position, long millis) throws Exception {
    NoteDetailListView view = NoteDetailFragment.getDetailListView(NoteDetailFragment.getInstance());
    // getChildAt counts from the first visible row, so the position is shifted by
    // getFirstVisiblePosition.
    View row = view.getChildAt(position - view.getFirstVisiblePosition());
    float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    // Both the event times and the real time between the two dispatches differ by millis. The
    // tests use 0 and 300 for a tap that opens the viewer, and 1100 for a long press that offers
    // saving.
    Thread.sleep(millis);
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x, y, 0));
    idle4s();
  }

  private void swipeLeft(ViewPager pager) {
    float y = pager.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    // Starts at x=600 on a 720 px wide screen, then moves to 500, 400, 300, 200 and 100 at 10 ms
    // steps, releasing at 100 after 60 ms: a 500 px fling to the left.
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, y, 0));
    for (int i = 1; i <= 5; i++) {
      pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 600 - i * 100, y, 0));
    }
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y, 0));
    idle4s();
  }

  private static void slideUp(View menu) {
    long t = SystemClock.uptimeMillis();
    float x = menu.getWidth() / 2f, y = menu.getHeight() / 2f;
    // Moves the finger 150 px up at 20 ms and releases 200 px above the start at 40 ms. There is
    // no idle afterwards, so the camera intent must already be started when the caller reads it.
    menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 150, 0));
    menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y - 200, 0));
  }

  // --- data ---

  /** Pictures in the media store, newest first: two in the album "Camera", the rest in "Screenshots". */
  private String[] gallery(int count) throws Exception {
    // Registering under the "media" authority routes MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    // to MediaStoreProvider.
    Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    String[] paths = new String[count];
    for (int i = 0; i < count; i++) {
      File file = new File(app.getExternalFilesDir(null), "pic" + i + ".jpg");
      try (FileOutputStream out = new FileOutputStream(file)) {
        // The width 20 + i gives each picture its own size, for example 20x20 for pic0 and 22x20
        // for pic2.
        Bitmap.createBitmap(20 + i, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
      }
      paths[i] = file.getPath();
      ContentValues row = new ContentValues();
      row.put("_data", paths[i]);
      row.put("bucket_display_name", i < 2 ? "Camera" : "Screenshots");
      // Dates fall with the index, so newest first is pic0, pic1, pic2 and so on.
      row.put("date_modified", 100 - i);
      app.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }
    return paths;
  }

  /** A note in 我的待办 with these pictures as its attachments (type 3). */
  private Long imageNote(String... paths) {
    Note note = new Note();
    note.setAid(1L);
    note.setCategoryId(TODO);
    // The note is stored with nid 0 and version 1 as it stands. insertNote fills in the id that
    // the attachments link to.
    note.setNid(0L);
    note.setNoteType(3);
    note.setVersion(1);
    note.setContent("pictures");
    note.setAbstracts("pictures");
    AppComponents.getInstance(app).getNoteDao().insertNote(note);
    for (String path : paths) {
      Attach attach = new Attach();
      attach.setAid(1L);
      attach.setAttachId(0L);
      attach.setAttachType(3);
      attach.setAttachPath(path);
      attach.setSuffix("jpg");
      attach.setNid(note.getId());
      AppComponents.getInstance(app).getAttachDao().insert(attach);
      // Called once per picture, so after the loop the note holds the id of the last attachment
      // inserted. The update below writes that value back.
      note.setAttach(attach.getId());
    }
    AppComponents.getInstance(app).getNoteDao().update(note);
    return note.getId();
  }
}
