/*
 * Finds every field of R.layout by reflection and inflates each layout into a fresh FrameLayout.
 * Failures are collected by field name and exception, so one assertion reports all of them
 * together.
 */
package com.evbevan.quicknote;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.szqd.quicknote.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout of the app inflates with the app's theme, in a support-library activity. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
  @Test
  public void everyLayoutInflates() throws Exception {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
    activity.setTheme(R.style.AppTheme);
    LayoutInflater inflater = LayoutInflater.from(activity);
    List<String> failed = new ArrayList<>();
    int count = 0;
    for (Field field : R.layout.class.getFields()) {
      try {
        // Each field is a static int resource id, so getInt(null) reads it without an instance.
        inflater.inflate(field.getInt(null), new FrameLayout(activity), true);
        count++;
      } catch (RuntimeException e) {
        failed.add(field.getName() + ": " + e);
      }
    }
    assertTrue(failed.toString(), failed.isEmpty());
    // This keeps the test from passing when reflection finds few or no layouts, since an empty
    // failure list would pass on its own.
    assertTrue(count > 100);
  }
}
