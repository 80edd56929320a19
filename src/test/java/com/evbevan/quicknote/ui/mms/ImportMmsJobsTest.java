/*
 * Drives the phone-message import screen under Robolectric with a paused main looper, answering
 * its content queries from the in-process Phone provider. That provider serves the sms, mms and
 * contacts authorities. setUp resets the install and makes AsyncTasks run inline. It then refills
 * the static SMS list and registers the provider, plus a byte stream for the MMS picture part.
 * Tests open ImportMmsActivity either directly with a "cid" extra or through the home screen's
 * More dialog. They read notes and attachments back through AppComponents' DAOs. Helpers click or
 * swipe list rows, then idle the looper so posted work has run before the assertions.
 */
package com.evbevan.quicknote.ui.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evbevan.quicknote.TestApp.idle600ms;
import static com.evbevan.quicknote.TestApp.secondOfFrames;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evbevan.quicknote.TestApp;
import com.evbevan.quicknote.TestServer;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.note.MoveNoteActivity;
import com.szqd.quicknote.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.Mms;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.service.RegisterService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.AppComponents;

/** SMS and MMS from the phone imported as notes; the import is opened from the note list's More dialog into that list's category. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImportMmsJobsTest {
  private static final Long TODO = 2L; // "我的待办" of the guest account
  /**
   * Fixed clock base so message dates, and therefore the newest-first row order, never depend on
   * when the test runs.
   */
  private static final long NOW = 1_700_000_000_000L;
  private Application app;
  private HomeActivity home;

  @Before
  public void setUp() throws Exception {
    TestServer.ensure();
    // Runs AsyncTask background work on the calling thread, so the idle helpers only have to drain
    // the main looper for results to appear.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    TestApp.freshInstall();
    app = RuntimeEnvironment.getApplication();
    // The list is static and outlives a test, so it is cleared before refilling; without this,
    // rows from earlier tests would pile up in the sms cursor.
    Phone.sms.clear();
    // Each row follows the sms cursor's columns: address, body, date in milliseconds, type.
    Phone.sms.add(new Object[] {"13800000001", "hello", NOW - 1000, 1});
    Phone.sms.add(new Object[] {"10086", "your bill", NOW - 3000, 1});
    // One provider class serves all three authorities; its query method tells them apart by
    // authority plus the URI's last path segment.
    for (String authority : new String[] {"sms", "mms", "com.android.contacts"}) Robolectric.setupContentProvider(Phone.class, authority);
    // the MMS's picture part, as the messages provider hands it out
    shadowOf(app.getContentResolver()).registerInputStream(Uri.parse("content://mms/part/71"),
        new ByteArrayInputStream(new byte[] {(byte) 0x89, 'P', 'N', 'G'}));
  }

  // --- the jobs ---

  @Test
  public void job1_messagesListedWithContactNamesAndGuideShownOnce() {
    ImportMmsActivity activity = open(TODO);
    // The title is "导入 " followed by the target category's name.
    assertEquals("导入 我的待办", ((TextView) activity.findViewById(R.id.txt_title_name)).getText().toString());
    // newest first; a known mobile number shows the contact's name, a service number itself
    assertEquals(List.of("Alice|hello", "13900000002|pic caption'''''", "10086|your bill"), rows(activity));
    // The guide is shown on the first open; clicking hides it, and a second, separate open must
    // not show it again, so the dismissal outlives the activity instance.
    View guide = activity.findViewById(R.id.img_guide);
    assertTrue(guide.isShown());
    guide.performClick();
    assertFalse(guide.isShown());
    assertFalse(open(TODO).findViewById(R.id.img_guide).isShown());
  }

  @Test
  public void job2_chosenMessagesBecomeNotesWithPicturesAndNoneImportsNothing() {
    int before = notes(TODO).size();
    ImportMmsActivity activity = open(TODO);
    // With no row selected, OK must still finish the screen but add no note to the category.
    activity.getOkButton().performClick();
    idle600ms();
    assertTrue(activity.isFinishing());
    assertEquals(before, notes(TODO).size());

    // a signed-in account's 我的待办: its More dialog imports into that list
    String email = "m" + System.nanoTime() + "@example.com";
    new RegisterService().getRegister(email, "secret12", "d");
    TestApp.passwordLogin(email, "secret12");
    Long todo = AppComponents.getInstance(app).getCategoryDao().findByAidAndName(AppComponents.getInstance(app).account.getAid(), "我的待办").getId();
    activity = openFromMore();
    assertEquals("导入 我的待办", ((TextView) activity.findViewById(R.id.txt_title_name)).getText().toString());
    // By job1's order, rows 0 and 1 are Alice's SMS and the MMS, so two notes are expected; each
    // note's content is the shown name, a space, then the body.
    tapRow(activity, 0);
    tapRow(activity, 1);
    activity.getOkButton().performClick();
    idle600ms();
    List<Note> notes = notes(todo);
    assertEquals(2, notes.size());
    assertTrue(contents(notes).contains("Alice hello"));
    Note mms = notes.stream().filter(n -> n.getContent().startsWith("13900000002 ")).findFirst().get();
    assertEquals("13900000002 pic caption'''''", mms.getContent());
    // The attachment keeps the part's content URI, built from part _id 71 rather than the _data
    // column. Its size, 4, is the byte count of the stream registered in setUp.
    List<Attach> attachs = AppComponents.getInstance(app).getAttachDao().listByNid(mms.getId());
    assertEquals(1, attachs.size());
    assertEquals("content://mms/part/71", attachs.get(0).getAttachPath());
    assertEquals(4, (int) attachs.get(0).getAttachSize());
  }

  // --- the rules they rest on ---

  @Test
  public void moreDialogLeavesTheImportOutWhenItIsOff() {
    // Writes the switch off before the home screen is built, so the More dialog is created with
    // the import entry hidden.
    app.getSharedPreferences("mms_import", 0).edit().putBoolean("mms_import_key", false).commit();
    assertFalse(moreDialog().findViewById(R.id.slide_up_import_mms).isShown());
  }

  @Test
  public void swipedMessageGoesToTheCategoryPickedAndIsThenMarkedImported() {
    ImportMmsActivity activity = open(TODO);
    swipeLeft(ImportMmsActivity.getListView(activity), 0);
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(MoveNoteActivity.class.getName(), pick.intent.getComponent().getClassName());
    // Robolectric does not launch started activities, so the picker is built from the captured
    // intent and its result is later handed back by receiveResult.
    MoveNoteActivity move = Robolectric.buildActivity(MoveNoteActivity.class, pick.intent).setup().get();
    idle600ms();
    ListView categories = move.findViewById(R.id.note_move_list);
    int other = 0;
    while (((Category) categories.getItemAtPosition(other)).getId().equals(TODO)) other++;
    Long target = ((Category) categories.getItemAtPosition(other)).getId();
    categories.performItemClick(categories.getChildAt(other), other, other);
    assertEquals(Activity.RESULT_OK, shadowOf(move).getResultCode());
    shadowOf(activity).receiveResult(pick.intent, shadowOf(move).getResultCode(), shadowOf(move).getResultIntent());
    idle600ms();
    assertEquals(List.of("Alice hello"), contents(notes(target)));
    // an imported row can no longer be chosen for the batch import
    tapRow(activity, 0);
    assertFalse(((Mms) ImportMmsActivity.getAdapter(activity).getItem(0)).isSelected());
  }

  // --- helpers ---

  private ImportMmsActivity open(Long cid) {
    // setup() runs create, start and resume; the idle afterwards lets the message loading finish
    // before rows are read.
    Intent intent = new Intent(app, ImportMmsActivity.class).putExtra("cid", cid);
    ImportMmsActivity activity = Robolectric.buildActivity(ImportMmsActivity.class, intent).setup().get();
    idle600ms();
    return activity;
  }

  /** From the home screen: a category's note list and its More dialog. */
  private Dialog moreDialog() {
    // Marks the account preferences as not first access before HomeActivity is built.
    app.getSharedPreferences("account", 0).edit().putBoolean("is_first_access", false).commit();
    // Kept in a field because openFromMore reads the intent this activity started.
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    secondOfFrames(home);
    TestApp.tapCategory(home, "我的待办");
    secondOfFrames(home);
    home.findViewById(R.id.img_title_more).performClick();
    idle600ms();
    return ShadowDialog.getLatestDialog();
  }

  private ImportMmsActivity openFromMore() {
    Dialog more = moreDialog();
    more.findViewById(R.id.slide_up_import_mms).performClick();
    // Choosing the import entry must dismiss the More dialog.
    assertFalse(more.isShowing());
    // The intent the home screen started is replayed into a new ImportMmsActivity, because
    // Robolectric records started activities but does not create them.
    Intent intent = shadowOf(home).getNextStartedActivity();
    ImportMmsActivity activity = Robolectric.buildActivity(ImportMmsActivity.class, intent).setup().get();
    idle600ms();
    return activity;
  }

  /**
   * Reads only child views that are laid out. At the configured 360dp by 640dp screen all three
   * rows fit, so the list matches the full data.
   */
  private static List<String> rows(ImportMmsActivity activity) {
    ListView list = ImportMmsActivity.getListView(activity);
    List<String> out = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      out.add(((TextView) row.findViewById(R.id.txt_name)).getText() + "|" + ((TextView) row.findViewById(R.id.txt_body)).getText());
    }
    return out;
  }

  private static void tapRow(ImportMmsActivity activity, int position) {
    ListView list = ImportMmsActivity.getListView(activity);
    // Uses getChildAt(position), so the position must be among the rows currently laid out.
    list.performItemClick(list.getChildAt(position), position, position);
    idle600ms();
  }

  private static void swipeLeft(ListView list, int position) {
    View row = list.getChildAt(position);
    // Presses 20 px inside the right edge at the row's vertical middle. At 360dp and xhdpi (720
    // px), x is 700 and the finger ends at 700 - 360 = 340.
    float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 20;
    long t = SystemClock.uptimeMillis();
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    // A short first move and then a long one, 50 ms apart, with the release at the far point, make
    // a left swipe of half the list width.
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 60, y, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x - list.getWidth() / 2f, y, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x - list.getWidth() / 2f, y, 0));
    idle600ms();
  }

  private List<Note> notes(Long cid) {
    // Only notes the DAO reports as visible in that category are counted.
    return AppComponents.getInstance(app).getNoteDao().findVisibleByCategory(cid);
  }

  private static List<String> contents(List<Note> notes) {
    List<String> out = new ArrayList<>();
    for (Note n : notes) out.add(n.getContent());
    return out;
  }

  /** The phone's messages and contacts: two SMS, one MMS (text and picture parts) and one contact, as the providers answer. */
  public static final class Phone extends TestApp.QueryOnlyProvider {
    static final List<Object[]> sms = new ArrayList<>();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
      List<String> path = uri.getPathSegments();
      switch (uri.getAuthority() + "/" + (path.isEmpty() ? "" : path.get(path.size() - 1))) {
        case "sms/": {
          MatrixCursor c = new MatrixCursor(new String[] {"address", "body", "date", "type"});
          for (Object[] row : sms) c.addRow(row);
          return c;
        }
        case "mms/": {
          MatrixCursor c = new MatrixCursor(new String[] {"_id", "msg_box", "date", "sub"});
          // The date is in seconds here, unlike the SMS milliseconds. Job1 expects this message
          // between the two SMS (1000 ms older than Alice's and 1000 ms newer than the other), so
          // it must be read back on the same scale.
          c.addRow(new Object[] {7, 2, (NOW - 2000) / 1000, "pic"});
          return c;
        }
        case "mms/part": {
          MatrixCursor c = new MatrixCursor(new String[] {"_id", "mid", "seq", "ct", "name", "chset", "cd", "fn", "cid", "cl", "ctt_s", "ctt_t", "_data", "text"});
          // Parts are only returned for exactly the selection "mid=7"; any other selection gets an
          // empty cursor.
          if ("mid=7".equals(selection)) {
            c.addRow(new Object[] {70, 7, 0, "text/plain", null, 106, null, null, null, "t.txt", null, null, null, "pic caption"});
            c.addRow(new Object[] {71, 7, 0, "image/png", null, null, null, null, null, "p.png", null, null, "/data/p.png", null});
          }
          return c;
        }
        case "mms/addr": {
          MatrixCursor c = new MatrixCursor(new String[] {"address"});
          c.addRow(new Object[] {"13900000002"});
          return c;
        }
        default: { // com.android.contacts/phone_lookup/NUMBER
          MatrixCursor c = new MatrixCursor(new String[] {"display_name"});
          // Only 13800000001 resolves to a name; any other lookup returns an empty cursor, so that
          // number is shown as the name.
          if ("13800000001".equals(path.get(path.size() - 1))) c.addRow(new Object[] {"Alice"});
          return c;
        }
      }
    }
  }
}
