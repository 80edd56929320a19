package com.evbevan.quicknote.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evbevan.quicknote.TestApp;
import com.evbevan.quicknote.TestServer;
import com.evbevan.quicknote.ui.account.LoginActivity;
import com.evbevan.quicknote.ui.category.CategoryFragment;
import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppComponents;
import unnamed.NoteDao;

/** Issue 7, the home screen: the category list, the right drawer, and back twice to leave. */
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

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Frames for half a second: the drawer's slide runs from its draws. */
  private static void frames(HomeActivity home) {
    View root = home.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    for (int i = 0; i < 10; i++) {
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
      root.draw(new Canvas(bitmap));
    }
  }

  private static List<String> categories(HomeActivity home) {
    RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
    List<String> names = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
    }
    return names;
  }

  @Test
  public void homeShowsDefaultCategoriesOpensTheDrawerAndBackTwiceLeaves() {
    app.getSharedPreferences("account", 0).edit().putBoolean("is_first_access", false).commit();
    NoteDao dao = AppComponents.getInstance(app).getNoteDao();
    Note note = new Note();
    note.setAid(1L);
    note.setCategoryId(AppComponents.getInstance(app).getCategoryDao().getCidByTitle("我的记事", 1L));
    note.setNoteType(1);
    note.setContent("hello");
    note.setAbstracts("hello");
    long nid = dao.insertNote(note);

    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    started.add(controller);
    HomeActivity home = controller.get();
    idle();
    assertEquals("[我的记事, 我的待办]", categories(home).toString());

    DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.home_drawer_layout);
    home.openNote(nid);
    frames(home);
    assertTrue(drawer.isDrawerOpen(home.findViewById(R.id.home_right_drawer)));
    home.onBackPressed();
    frames(home);
    assertFalse(drawer.isDrawerVisible(home.findViewById(R.id.home_right_drawer)));

    home.onBackPressed();
    assertEquals("再次返回，退出闪记", ShadowToast.getTextOfLatestToast());
    assertFalse(home.isFinishing());
    home.onBackPressed();
    assertTrue(home.isFinishing());
  }

  @Test
  public void firstStartOfTheGuestGoesThroughLoginThenTheCategories() {
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    started.add(controller);
    HomeActivity home = controller.get();
    idle();
    ShadowActivity shadow = shadowOf(home);
    Intent login = shadow.getNextStartedActivityForResult().intent;
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) == null);

    // The login screen's "later" result: the category list.
    shadow.receiveResult(login, 273, null);
    idle();
    assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CategoryFragment);
    assertEquals("[我的记事, 我的待办]", categories(home).toString());
    assertFalse(app.getSharedPreferences("account", 0).getBoolean("is_first_access", true));
  }
}
