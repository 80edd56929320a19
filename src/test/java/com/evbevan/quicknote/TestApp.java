package com.evbevan.quicknote;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbevan.quicknote.ui.account.FirstScreenFragment;
import com.evbevan.quicknote.ui.account.LoginActivity;
import com.evbevan.quicknote.ui.welcome.WelcomeFragment;
import com.szqd.quicknote.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Note;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppComponents;
import unnamed.DatabaseProvider;
import unnamed.GlobalState;

/** What the tests share about the app itself. */
public final class TestApp {
  private TestApp() {}

  /** A fresh install: the database and the singletons an earlier test left are dropped. */
  public static void freshInstall() throws Exception {
    Field helper = DatabaseProvider.class.getDeclaredField("helper");
    helper.setAccessible(true);
    helper.set(null, null);
    AppComponents.instance = null;
    GlobalState.instance = null;
  }

  public static void idle() {
    ShadowLooper.idleMainLooper();
  }

  /** Four seconds of the main looper, a second at a time. */
  public static void idle4s() {
    for (int i = 0; i < 4; i++) {
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
  }

  /** The main looper, with its clock moved on (the buddy list's server pass comes 500 ms after the local one). */
  public static void idle600ms() {
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
  }

  /** Runs the main looper until the condition holds (requests run on background threads). */
  public static void waitUntil(BooleanSupplier condition) {
    for (int i = 0; i < 400; i++) {
      ShadowLooper.idleMainLooper();
      if (condition.getAsBoolean()) {
        return;
      }
      try {
        Thread.sleep(25);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    throw new AssertionError("timed out");
  }

  /** Half a second of drawn frames. */
  public static void frames(Activity activity) {
    View root = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    for (int i = 0; i < 10; i++) {
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
      root.draw(new Canvas(bitmap));
    }
  }

  /** A second of drawn frames, so the drawer's slide runs its course. */
  public static void secondOfFrames(Activity activity) {
    Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
    for (int i = 0; i < 60; i++) {
      ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
      activity.getWindow().getDecorView().draw(new Canvas(bitmap));
    }
    idle4s();
  }

  /** The first view below `view` that shows `text`, blanks around it left aside. */
  public static View findText(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = findText(group.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The first view below `view` that shows exactly `text`. */
  public static TextView findExactText(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return (TextView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        TextView found = findExactText(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  public static <T> T find(View view, Class<T> type) {
    if (type.isInstance(view)) return type.cast(view);
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        T found = find(group.getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The login screen as the home screen opens it, its first screen, then the password login. */
  public static void passwordLogin(String account, String password) {
    LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    idle600ms();
    if (activity.getSupportFragmentManager().findFragmentById(R.id.layout_replace) instanceof WelcomeFragment) {
      activity.findViewById(R.id.welcome_start).performClick();
      idle600ms();
    }
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layout_replace) instanceof FirstScreenFragment);
    activity.findViewById(R.id.first_screen_login).performClick();
    idle600ms();
    ((TextView) activity.findViewById(R.id.edt_account)).setText(account);
    ((TextView) activity.findViewById(R.id.edt_pwd)).setText(password);
    activity.findViewById(R.id.btn_register).performClick();
    waitUntil(activity::isFinishing);
  }

  /** Taps the row of the home screen's category list that shows the name. */
  public static void tapCategory(Activity home, String name) {
    View row = findText(home.getWindow().getDecorView(), name);
    assertNotNull("category " + name + " on the home screen", row);
    while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
    row.performClick();
  }

  /** The names in the rows of the home screen's category list. */
  public static List<String> rowNames(Activity home) {
    RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
    List<String> names = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
    }
    return names;
  }

  /** A text note, not yet stored. */
  public static Note note(Long aid, Long cid, String text, long time) {
    Note note = new Note();
    note.setAid(aid);
    note.setCategoryId(cid);
    note.setNoteType(1);
    note.setVersion(1);
    note.setContent(text);
    note.setAbstracts(text);
    note.setCreateTime(time);
    note.setUpdateTime(time);
    return note;
  }

  /** The last note made in the category. */
  public static Note newestNote(Long category) {
    Note newest = null;
    for (Note n : AppComponents.getInstance(RuntimeEnvironment.getApplication()).getNoteDao().queryNotesInOrder(category, 0)) {
      if (newest == null || n.getId() > newest.getId()) newest = n;
    }
    assertNotNull(newest);
    return newest;
  }

  /** A device's content provider for the tests: it answers queries and takes no changes. */
  public abstract static class QueryOnlyProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  public static List<Attach> attachesOf(Note note) {
    return AppComponents.getInstance(RuntimeEnvironment.getApplication()).getAttachDao().listByNid(note.getId());
  }
}
