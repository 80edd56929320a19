/*
 * Checks the notes calendar reached from the home screen's bottom menu. The test inserts three
 * notes straight through the note DAO: two on the 12th of this month, an hour apart, and one on
 * the 20th of last month. It then opens 我的待办 and the calendar, and checks the month card's title,
 * the per-day count marks and the day's note list, both before and after switching months. The
 * helpers find the card the pager shows from its position tag, a day cell from its CellTag, the
 * cell's count mark, and the note abstracts in the first ListView under the card. Each click is
 * followed by idle4s so posted work finishes before the next check.
 */
package com.evbevan.quicknote.ui.calendar;

import static org.junit.Assert.assertEquals;
import static com.evbevan.quicknote.TestApp.idle4s;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evbevan.quicknote.TestApp;
import com.evbevan.quicknote.TestServer;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.szqd.quicknote.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.szqd.shanji.core.Note;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.AppComponents;
import unnamed.CellTag;

/** The calendar of notes, from the home screen's bottom menu. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalendarJobsTest {
  private Application app;
  private HomeActivity home;

  @Before
  public void setUp() {
    TestServer.ensure();
    // AsyncTask work runs on the calling thread, so the note queries the calendar starts finish
    // while the looper is idled rather than on a background thread.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    app = RuntimeEnvironment.getApplication();
    // Marks the account as already visited before the activity is built.
    app.getSharedPreferences("account", 0).edit().putBoolean("is_first_access", false).commit();
  }

  @Test
  public void job4_monthShowsDaysWithNotesPickADayChangeMonth() {
    // thisMonth is the 12th at 10:00 and lastMonth the 20th at 10:00 of the month before; in
    // January, day() puts lastMonth in December of the previous year.
    Calendar thisMonth = day(0, 12);
    Calendar lastMonth = day(-1, 20);
    addNote("pay rent", thisMonth);
    // The second note is at 11:00 on the same day, so the 12th counts two notes, and the day list
    // is expected with the later note first.
    thisMonth.add(Calendar.HOUR_OF_DAY, 1);
    addNote("book flights", thisMonth);
    addNote("birthday", lastMonth);

    openCategory("我的待办");
    home.findViewById(R.id.home_menu_calendar).performClick();
    idle4s();
    CalendarCardPager pager = home.findViewById(R.id.calendar_pager);
    CalendarCard card = shownCard(pager);
    // Calendar.MONTH is zero-based, so the title's month is shifted by one: MONTH 2 shows as "3".
    assertEquals(thisMonth.get(Calendar.YEAR) + " " + (thisMonth.get(Calendar.MONTH) + 1),
        CalendarCard.getTitleView(card).getText().toString());
    assertEquals("2", mark(cell(card, 12)));
    // The 13th has no note, so its mark is empty.
    assertEquals("", mark(cell(card, 13)));

    cell(card, 12).performClick();
    idle4s();
    assertEquals(List.of("book flights", "pay rent"), dayNotes(card));

    // the month chooser: tap the title, then last month (last year's December from January)
    if (thisMonth.get(Calendar.MONTH) == Calendar.JANUARY) {
      // From January, last month lies in the previous year, so the card steps back a year before
      // the month chooser is used.
      CalendarCard.getPreviousYearButton(card).performClick();
      idle4s();
      card = shownCard(pager);
    }
    CalendarCard.getTitleView(card).performClick();
    idle4s();
    ((View) CalendarCard.getMonthCells(card).get(lastMonth.get(Calendar.MONTH))).performClick();
    idle4s();
    // Picking a month leaves a different card on screen, so it is looked up again.
    card = shownCard(pager);
    assertEquals(lastMonth.get(Calendar.YEAR) + " " + (lastMonth.get(Calendar.MONTH) + 1),
        CalendarCard.getTitleView(card).getText().toString());
    assertEquals("1", mark(cell(card, 20)));
    cell(card, 20).performClick();
    idle4s();
    assertEquals(List.of("birthday"), dayNotes(card));
  }

  /**
   * Setting the day to 1 before adding months keeps add from clamping: from the 31st, adding -1
   * month would land on the shorter month's last day and move the month a day would be set in. The
   * minutes and seconds stay those of the current time.
   */
  private static Calendar day(int monthOffset, int day) {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    calendar.add(Calendar.MONTH, monthOffset);
    calendar.set(Calendar.DAY_OF_MONTH, day);
    calendar.set(Calendar.HOUR_OF_DAY, 10);
    return calendar;
  }

  private void addNote(String text, Calendar when) {
    // Every note goes in for account 1 and category 2, with its time taken from the Calendar.
    AppComponents.getInstance(app).getNoteDao().insertNote(TestApp.note(1L, 2L, text, when.getTimeInMillis()));
  }

  private void openCategory(String name) {
    // setup() takes the activity through create, start and resume.
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    idle4s();
    TestApp.tapCategory(home, name);
    idle4s();
  }

  private static CalendarCard shownCard(CalendarCardPager pager) {
    // The card on screen is the view whose tag is the Integer of the pager's current item.
    return (CalendarCard) pager.findViewWithTag(Integer.valueOf(pager.getCurrentItem()));
  }

  private static View cell(CalendarCard card, int day) {
    for (Object o : CalendarCard.getDayCells(card)) {
      View cell = (View) o;
      CellTag tag = (CellTag) cell.getTag();
      // Only cells whose tag has a nonzero offset match, and the first such cell for the day is
      // returned; no match fails the test.
      if (tag != null && tag.offset != 0 && tag.day == day) return cell;
    }
    throw new AssertionError("no cell for day " + day);
  }

  private static String mark(View cell) {
    // The mark is the second child of the cell's first child, read as a TextView.
    return ((TextView) ((ViewGroup) ((ViewGroup) cell).getChildAt(0)).getChildAt(1)).getText().toString();
  }

  private static List<String> dayNotes(CalendarCard card) {
    List<String> texts = new ArrayList<>();
    ListView notes = findList(card);
    for (int i = 0; i < notes.getAdapter().getCount(); i++) {
      Object item = notes.getAdapter().getItem(i);
      // Non-Note adapter items are skipped; abstracts keep adapter order.
      if (item instanceof Note) texts.add(((Note) item).getAbstracts());
    }
    return texts;
  }

  private static ListView findList(View view) {
    // Depth-first search in child order: the first ListView found is returned, or null when the
    // subtree has none.
    if (view instanceof ListView) return (ListView) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        ListView found = findList(((ViewGroup) view).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }
}
