package com.evbevan.quicknote.ui.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbevan.quicknote.TestServer;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.home.NoteListFragment;
import com.evbevan.quicknote.ui.home.NoteListView;
import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.szqd.shanji.core.Note;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.AppComponents;
import unnamed.NoteDao;

/** Issue 9: the note list and the note editor, each job from the home screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotesJobsTest {
  private Application app;
  private HomeActivity home;

  @Before
  public void setUp() {
    TestServer.ensure();
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    app = RuntimeEnvironment.getApplication();
    app.getSharedPreferences("account", 0).edit().putBoolean("is_first_access", false).commit();
  }

  // --- the jobs ---

  @Test
  public void job1_categoryListsNotesInSortOrderAndOpensOne() {
    long a = addNote(2L, "older", 1000L, 1);
    long b = addNote(2L, "newer", 2000L, 2);
    NoteListFragment list = openCategory("我的待办");
    assertEquals(List.of("newer", "older"), shownNotes(list));
    tapRow(list, 1);
    NoteDetailFragment detail = NoteDetailFragment.getInstance();
    assertNotNull(detail);
    assertEquals("older", NoteDetailFragment.getContentEdit(detail).getText().toString());
  }

  @Test
  public void job2_writeANewNoteThenEditIt() {
    NoteListFragment list = openCategory("我的待办");
    home.findViewById(R.id.home_menu_nomral).performClick();
    idle();
    NoteDetailFragment detail = NoteDetailFragment.getInstance();
    NoteDetailFragment.getContentEdit(detail).setText("buy milk");
    closeDrawer();
    assertEquals(List.of("buy milk"), shownNotes(list));
    tapRow(list, 0);
    NoteDetailFragment.getContentEdit(NoteDetailFragment.getInstance()).setText("buy oat milk");
    closeDrawer();
    assertEquals(List.of("buy oat milk"), shownNotes(list));
  }

  // --- helpers: the user's way through the app ---

  private long addNote(Long cid, String text, long time, int sort) {
    Note note = new Note();
    note.setAid(1L);
    note.setCategoryId(cid);
    note.setNoteType(1);
    note.setVersion(1);
    note.setContent(text);
    note.setAbstracts(text);
    note.setSort(sort);
    note.setCreateTime(time);
    note.setUpdateTime(time);
    return dao().insertNote(note);
  }

  private NoteDao dao() {
    return AppComponents.getInstance(app).getNoteDao();
  }

  private NoteListFragment openCategory(String name) {
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    idle();
    View row = findText(home.getWindow().getDecorView(), name);
    assertNotNull("category " + name + " on the home screen", row);
    while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
      row = (View) row.getParent();
    }
    row.performClick();
    idle();
    return NoteListFragment.getInstance();
  }

  private List<String> shownNotes(NoteListFragment list) {
    idle();
    NoteListView view = NoteListFragment.getListView(list);
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < view.getAdapter().getCount(); i++) {
      texts.add(((Note) view.getAdapter().getItem(i)).getAbstracts());
    }
    return texts;
  }

  private void tapRow(NoteListFragment list, int position) {
    NoteListView view = NoteListFragment.getListView(list);
    View row = view.getChildAt(position - view.getFirstVisiblePosition());
    float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    idle();
  }

  private void closeDrawer() {
    home.onBackPressed();
    idle();
  }

  private void idle() {
    for (int i = 0; i < 4; i++) {
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
  }

  private static View findText(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = findText(group.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
