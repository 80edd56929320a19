/*
 * Follows the app's start the way a user sees it. The launcher activity is found from the
 * manifest, and each activity that the one before it starts is built in turn, up to four. Each
 * screen is drawn to a PNG under target/screens while its visible text is collected. When the
 * chain stops at LoginActivity, the test walks the first-start pages and hands the login result
 * back to the activity before it. It passes when the last screen shows both default category
 * names.
 */
package com.evbevan.quicknote;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import com.evbevan.quicknote.ui.account.LoginActivity;
import com.szqd.quicknote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** The start: the launcher from the manifest's MAIN/LAUNCHER intent, then each activity it starts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

  @Test
  public void launcherReachesTheCategoryList() throws Exception {
    TestServer.ensure();
    Application app = RuntimeEnvironment.getApplication();
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
    // The first matching activity is taken; with no launcher entry, get(0) throws.
    Intent intent = new Intent(main).setClassName(app, found.get(0).activityInfo.name);
    List<Activity> shown = new ArrayList<>();
    // The limit of four stops a chain that keeps starting new activities.
    while (intent != null && shown.size() < 4) {
      Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
      shown.add(activity);
      // The main looper is paused, so idling for three seconds runs tasks posted up to that far
      // ahead, such as a delayed start of the next screen.
      ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
      writeScreen(activity, shown.size());
      // This is null when nothing more was started, which ends the loop.
      intent = shadowOf(app).getNextStartedActivity();
    }
    Activity last = shown.get(shown.size() - 1);
    assertNotNull(last);
    if (last instanceof LoginActivity) {
      // a first start: the welcome pages, then "go on without an account", back to the home screen
      ((ViewPager) last.findViewById(R.id.welcome_pager)).setCurrentItem(1);
      ShadowLooper.idleMainLooper();
      last.findViewById(R.id.welcome_start).performClick();
      ShadowLooper.idleMainLooper();
      last.findViewById(R.id.first_screen_local).performClick();
      ShadowLooper.idleMainLooper();
      // The activity shown just before the login is taken as the one that started it, and it
      // receives the login's result code.
      Activity home = shown.get(shown.size() - 2);
      shadowOf(home).receiveResult(last.getIntent(), shadowOf(last).getResultCode(), null);
      ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
      last = home;
    }
    // Numbering this screen one past the count keeps it from overwriting the last file of the
    // loop.
    String text = writeScreen(last, shown.size() + 1);
    assertTrue("the category list with the default categories", text.contains("我的记事") && text.contains("我的待办"));
    System.out.println("START reached " + last.getClass().getName());
  }

  /**
   * Draws the whole window into a PNG named by step number and activity, and returns its visible
   * text.
   */
  private static String writeScreen(Activity activity, int n) throws Exception {
    ShadowLooper.idleMainLooper();
    View root = activity.getWindow().getDecorView();
    // These are 360dp by 640dp at xhdpi's scale of 2, matching the test's qualifiers.
    int w = 720, h = 1280;
    root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, w, h);
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File out = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
    out.getParentFile().mkdirs();
    try (FileOutputStream stream = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    }
    StringBuilder text = new StringBuilder();
    collectText(root, text);
    System.out.println("SCREEN " + out + " (" + activity.getClass().getName() + "):" + text);
    return text.toString();
  }

  private static void collectText(View view, StringBuilder text) {
    // Invisible and gone views are skipped with their whole subtree, so hidden texts never count
    // toward the assertion.
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      text.append("\n  ").append(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) collectText(group.getChildAt(i), text);
    }
  }
}
