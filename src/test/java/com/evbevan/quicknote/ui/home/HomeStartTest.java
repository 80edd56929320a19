/*
 * Checks the home screen's start in one test. A note is inserted through the note DAO into 我的记事
 * for account 1, then HomeActivity is set up. The test checks the two built-in rows, that openNote
 * opens the right drawer, that back closes it, and that two more backs leave. Every controller is
 * recorded so leave() destroys whatever is still alive, and idle() or TestApp.frames runs after
 * each action so queued work lands before the check.
 */
package com.evbevan.quicknote.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.evbevan.quicknote.TestApp.idle;
import static com.evbevan.quicknote.TestApp.frames;
import static com.evbevan.quicknote.TestApp.rowNames;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;

import com.evbevan.quicknote.TestApp;
import com.evbevan.quicknote.TestServer;
import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowToast;

import unnamed.AppComponents;
import unnamed.NoteDao;

/** The home screen: the category list, the right drawer, and back twice to leave. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeStartTest {
  private final List<ActivityController<HomeActivity>> started = new ArrayList<>();
  private Context app;

  @Before
  public void setUp() throws Exception {
    TestServer.ensure();
    TestApp.freshInstall();
    app = RuntimeEnvironment.getApplication();
  }

  @After
  public void leave() {
    for (ActivityController<HomeActivity> controller : started) {
      if (!controller.get().isDestroyed()) {
        controller.pause().stop().destroy();
      }
    }
  }

  @Test
  public void homeShowsDefaultCategoriesOpensTheDrawerAndBackTwiceLeaves() {
    // Written before the activity is built.
    app.getSharedPreferences("account", 0).edit().putBoolean("is_first_access", false).commit();
    NoteDao dao = AppComponents.getInstance(app).getNoteDao();
    Note note = new Note();
    note.setAid(1L);
    note.setCategoryId(AppComponents.getInstance(app).getCategoryDao().getCidByTitle("我的记事", 1L));
    note.setNoteType(1);
    note.setContent("hello");
    note.setAbstracts("hello");
    // The id insertNote returns is the one openNote gets.
    long nid = dao.insertNote(note);

    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    started.add(controller);
    HomeActivity home = controller.get();
    idle();
    assertEquals("[我的记事, 我的待办]", rowNames(home).toString());

    DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.home_drawer_layout);
    // Opening the note opens the right drawer; frames lets that finish before the check.
    home.openNote(nid);
    frames(home);
    assertTrue(drawer.isDrawerOpen(home.findViewById(R.id.home_right_drawer)));
    // With the drawer open, back closes it instead of leaving; isDrawerVisible checks it is fully
    // gone, not just closing.
    home.onBackPressed();
    frames(home);
    assertFalse(drawer.isDrawerVisible(home.findViewById(R.id.home_right_drawer)));

    // The next back only shows the toast and keeps the activity; a second press right after
    // finishes it.
    home.onBackPressed();
    assertEquals("再次返回，退出闪记", ShadowToast.getTextOfLatestToast());
    assertFalse(home.isFinishing());
    home.onBackPressed();
    assertTrue(home.isFinishing());
  }
}
