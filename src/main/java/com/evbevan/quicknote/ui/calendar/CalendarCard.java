/*
 * A month calendar card that inflates its own layout, fills a Sunday-first grid of day cells, and
 * offers a twelve-cell month chooser that slides in above the grid. refreshCells derives every
 * cell's date from currentDate, tags it with a CellTag, and restores the selection by comparing
 * each cell's date key with selectedDateKey. Selecting a day looks up that day's note ids in the
 * static notesByDate map, loads the notes through noteRepository and shows them in a lazily
 * inflated list. Selection, chooser state and chooser height are static, so all live cards share
 * one selection and one open/closed chooser state. Listeners in other classes reach the private
 * state through the static accessors.
 */
package com.evbevan.quicknote.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.szqd.quicknote.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.szqd.shanji.core.Note;

import unnamed.CellDecorator;
import unnamed.CellRenderer;
import unnamed.CellTag;
import unnamed.CalendarListener;
import unnamed.ChooserCellClickListener;
import unnamed.ChooserSlideListener;
import unnamed.DayCellClickListener;
import unnamed.DayChangeListener;
import unnamed.EmptyNoteAdapter;
import unnamed.FontHolder;
import unnamed.HeaderClickListener;
import unnamed.HideScaleListener;
import unnamed.MonthChangeListener;
import unnamed.NoteListAdapter;
import unnamed.NoteLoadTask;
import unnamed.NoteRepository;
import unnamed.ShowScaleListener;

public class CalendarCard extends RelativeLayout {
	CalendarListener calendarListener;
	private TextView titleView;
	private LinearLayout gridLayout;
	private ViewGroup chooserContainer;
	private ViewGroup contentBlock;
	private ImageView previousYearButton;
	private ImageView nextYearButton;
	private ListView dayNoteList;
	private ViewStub dayNoteStub;
	private View dayNoteFooter;
	/**
	 * Filled row by row in initViews, so index 0 is the top-left cell and every seventh index is a
	 * Sunday column; refreshCells fills them in this order.
	 */
	private ArrayList<CheckableLayout> dayCells = new ArrayList<CheckableLayout>();
	/**
	 * Filled across both chooser rows in order, so the list index equals the zero-based Calendar
	 * month that refreshCells tags and checks on each cell.
	 */
	private ArrayList<CheckableLayout> monthCells = new ArrayList<CheckableLayout>();
	private HeaderClickListener headerClickListener = new HeaderClickListener(this, (byte) 0);
	private ChooserCellClickListener chooserCellClickListener = new ChooserCellClickListener(this, (byte) 0);
	private DayCellClickListener dayCellClickListener = new DayCellClickListener(this, (byte) 0);
	private NoteLoadTask loadTask = new NoteLoadTask(this, (byte) 0);
	private MonthChangeListener monthChangeListener = new MonthChangeListener(this, (byte) 0);
	private DayChangeListener dayChangeListener = new DayChangeListener(this, (byte) 0);
	public Calendar currentDate;
	/**
	 * Year times 100 plus the zero-based month, e.g. March 2024 gives 202402; also the outer key
	 * of notesByDate.
	 */
	private int currentMonthKey;
	/**
	 * Static and shared by all cards: the outer key is a month key as in currentMonthKey, the
	 * inner key is the day of the month, and the values are note ids for that day.
	 */
	public static HashMap<Integer, HashMap<Integer, LinkedList<Long>>> notesByDate;
	private HashMap<Integer, LinkedList<Long>> notesByDay;
	/**
	 * Static, so only one day cell across all cards is selected; weak so the cell itself is not
	 * held here.
	 */
	private static WeakReference<CheckableLayout> selectedCell;
	/**
	 * Same format as the keys in refreshCells, day + zero-based month * 100 + year * 10000, e.g.
	 * 15 March 2024 is 20240215; -1 means nothing has been selected yet.
	 */
	public static int selectedDateKey = -1;
	private static WeakReference<CalendarCard> selectedCard;
	/**
	 * Read by animateChooser and updateChooserVisibility as the state to show; setChooserOpen only
	 * changes the flag.
	 */
	private static boolean chooserOpen = false;
	/**
	 * Zero until the first onMeasure of any card records the chooser's measured height, after
	 * which it stays fixed for all cards.
	 */
	private static int chooserHeight = 0;
	private static final int[] monthNumbers = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
			11, 12 };
	private static final String[] monthAbbreviations = { "Jan", "Feb", "Mar",
			"Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	/**
	 * Each constructor appends here; entries whose card was collected stay in the list but are
	 * skipped by refreshAllCards.
	 */
	private static LinkedList<WeakReference<CalendarCard>> instances = new LinkedList<WeakReference<CalendarCard>>();
	private int slideOffset;
	private CellDecorator defaultDecorator;
	private static EmptyNoteAdapter emptyAdapter = new EmptyNoteAdapter((byte) 0);
	/**
	 * Number of leading, current-month and trailing cells written by the last refreshCells, always
	 * a multiple of seven.
	 */
	private int filledCellCount;
	NoteRepository noteRepository;
	private CellDecorator dayDecorator;
	private ScaleAnimation showAnimation;
	private ScaleAnimation hideAnimation;

	// Accessors used by the listeners and helpers of this card.
	public static int setCurrentMonthKey(CalendarCard card, int monthKey) {
		card.currentMonthKey = monthKey;
		return monthKey;
	}

	public static TextView getTitleView(CalendarCard card) {
		return card.titleView;
	}

	public static HashMap setNotesByDay(CalendarCard card, HashMap map) {
		card.notesByDay = map;
		return map;
	}

	public static void selectCellOn(CalendarCard card, CheckableLayout cell) {
		card.selectCell(cell);
	}

	/**
	 * Only the flag changes; animateChooser or updateChooserVisibility must run afterwards to move
	 * the views.
	 */
	public static boolean setChooserOpen(boolean open) {
		chooserOpen = open;
		return open;
	}

	/**
	 * Turns a one-based month number into the zero-based Calendar form, e.g. 3 becomes 2.
	 */
	public static int toZeroIndex(int calendarMonth) {
		return calendarMonth - 1;
	}

	public static int setFilledCellCount(CalendarCard card, int count) {
		card.filledCellCount = count;
		return count;
	}

	// Slides the month chooser in or out depending on chooserOpen.
	public static void animateChooser(CalendarCard card) {
		ScaleAnimation scaleAnimation;
		// The scale animations are built once per card on first use and reused on later toggles.
		if (chooserOpen) {
			if (card.showAnimation == null) {
				// Grows the chooser vertically from zero to full height, pivoting at its top edge,
				// so it appears to unfold downward.
				card.showAnimation = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F,
						Animation.RELATIVE_TO_SELF, 0.0F,
						Animation.RELATIVE_TO_SELF, 0.0F);
				card.showAnimation.setRepeatCount(0);
				card.showAnimation.setDuration(500L);
				card.showAnimation.setAnimationListener(new ShowScaleListener(card));
			}
			scaleAnimation = card.showAnimation;
		} else {
			if (card.hideAnimation == null) {
				card.hideAnimation = new ScaleAnimation(1.0F, 1.0F, 1.0F, 0.0F,
						Animation.RELATIVE_TO_SELF, 0.0F,
						Animation.RELATIVE_TO_SELF, 0.0F);
				card.hideAnimation.setRepeatCount(0);
				card.hideAnimation.setDuration(500L);
				card.hideAnimation.setAnimationListener(new HideScaleListener(card));
			}
			scaleAnimation = card.hideAnimation;
		}
		TranslateAnimation slideAnimation;
		// The content block moves down by the chooser height when opening and back up by the same
		// amount when closing, so the translation is relative to where it currently sits.
		if (chooserOpen) {
			slideAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, chooserHeight);
		} else {
			slideAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -chooserHeight);
		}
		slideAnimation.setAnimationListener(new ChooserSlideListener(card));
		slideAnimation.setDuration(500L);
		slideAnimation.setRepeatCount(0);
		// Keeps the content block at the slid position once the 500 ms animation ends instead of
		// snapping back.
		slideAnimation.setFillAfter(true);
		// Clearing first cancels any animation still running from a previous toggle before the new
		// pair is attached.
		card.chooserContainer.clearAnimation();
		card.contentBlock.clearAnimation();
		card.chooserContainer.setAnimation(scaleAnimation);
		card.contentBlock.setAnimation(slideAnimation);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(scaleAnimation);
		set.addAnimation(slideAnimation);
		set.start();
	}

	public static void deselectCellOn(CalendarCard card, CheckableLayout cell) {
		card.deselectCell(cell);
	}

	/**
	 * Returns the trailing next-month cell count from weekdayOffset, e.g. 2 for Thursday (5).
	 */
	public static int toWeekdayColumn(int calendarDayOfWeek) {
		return weekdayOffset(calendarDayOfWeek);
	}

	public static ImageView getPreviousYearButton(CalendarCard card) {
		return card.previousYearButton;
	}

	public static Calendar getCurrentDate(CalendarCard card) {
		return card.currentDate;
	}

	public static CalendarListener getCalendarListener(CalendarCard card) {
		return card.calendarListener;
	}

	public static boolean isChooserOpen() {
		return chooserOpen;
	}

	public static ImageView getNextYearButton(CalendarCard card) {
		return card.nextYearButton;
	}

	public static LinkedList getInstances() {
		return instances;
	}

	public static int getChooserHeight() {
		return chooserHeight;
	}

	public static ArrayList getMonthCells(CalendarCard card) {
		return card.monthCells;
	}

	public static ViewGroup getChooserContainer(CalendarCard card) {
		return card.chooserContainer;
	}

	public static WeakReference getSelectedCell() {
		return selectedCell;
	}

	public static ViewGroup getContentBlock(CalendarCard card) {
		return card.contentBlock;
	}

	public static int getCurrentMonthKey(CalendarCard card) {
		return card.currentMonthKey;
	}

	public static ArrayList getDayCells(CalendarCard card) {
		return card.dayCells;
	}

	public static HashMap getNotesByDay(CalendarCard card) {
		return card.notesByDay;
	}

	public static MonthChangeListener getMonthChangeListener(CalendarCard card) {
		return card.monthChangeListener;
	}

	public static DayChangeListener getDayChangeListener(CalendarCard card) {
		return card.dayChangeListener;
	}

	public static CellDecorator getDefaultDecorator(CalendarCard card) {
		return card.defaultDecorator;
	}

	public static int getFilledCellCount(CalendarCard card) {
		return card.filledCellCount;
	}

	/**
	 * Every constructor inflates the views first and then registers the card in instances so
	 * refreshAllCards can reach it.
	 */
	public CalendarCard(Context context) {
		super(context);
		initViews(context);
		instances.add(new WeakReference<CalendarCard>(this));
	}

	public CalendarCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		instances.add(new WeakReference<CalendarCard>(this));
	}

	public CalendarCard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
		instances.add(new WeakReference<CalendarCard>(this));
	}

	private void initViews(Context context) {
		// In the layout editor nothing is inflated, so every view field stays null.
		if (isInEditMode()) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.card_view, this,
				true);
		// During construction currentDate is still null, so a new card always starts on the
		// current date.
		if (currentDate == null) {
			currentDate = Calendar.getInstance();
		}
		titleView = (TextView) view.findViewById(R.id.cardTitle);
		gridLayout = (LinearLayout) view.findViewById(R.id.cardGrid);
		chooserContainer = (ViewGroup) view
				.findViewById(R.id.card_chooser_container);
		contentBlock = (ViewGroup) view.findViewById(R.id.card_content_block);
		previousYearButton = (ImageView) view
				.findViewById(R.id.card_chooser_previous_year);
		nextYearButton = (ImageView) view
				.findViewById(R.id.card_chooser_next_year);
		dayNoteStub = (ViewStub) view.findViewById(R.id.card_day_note_stub);
		// The footer is detached from its place in the inflated layout because a view that already
		// has a parent cannot be added as a list footer.
		dayNoteFooter = view.findViewById(R.id.card_day_note_list_footer);
		((ViewGroup) view.findViewById(R.id.card_content_block_slide))
				.removeView(dayNoteFooter);
		// List children need AbsListView.LayoutParams; the footer's height reserves room equal to
		// the bottom menu content.
		dayNoteFooter.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelOffset(
								R.dimen.bottom_menu_content_height)));
		// Month is unpadded, so March 2024 shows as "2024 3".
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy M",
				Locale.getDefault());
		titleView.setText(dateFormat.format(currentDate.getTime()));
		titleView.setTypeface(FontHolder.getTypeface(context));
		titleView.setOnClickListener(headerClickListener);
		previousYearButton.setOnClickListener(headerClickListener);
		nextYearButton.setOnClickListener(headerClickListener);
		ViewGroup grid = (ViewGroup) view
				.findViewById(R.id.card_chooser_row_1);
		// index carries over into the second row so the twelve cells get labels 1 to 12; the two
		// rows together must hold at most twelve cells.
		int index = 0;
		for (int i = 0; i < grid.getChildCount(); i++, index++) {
			CheckableLayout cell = (CheckableLayout) grid.getChildAt(i);
			ViewGroup cellView = (ViewGroup) cell.getChildAt(0);
			TextView cellText = (TextView) cellView
					.findViewById(R.id.card_cell_text);
			TextView cellMark = (TextView) cellView.getChildAt(1);
			cellText.setText(monthNumbers[index] + "");
			cellText.setTypeface(FontHolder.getTypeface(context));
			cellMark.setVisibility(View.GONE);
			cell.setOnClickListener(chooserCellClickListener);
			monthCells.add(cell);
		}
		grid = (ViewGroup) view.findViewById(R.id.card_chooser_row_2);
		for (int i = 0; i < grid.getChildCount(); i++, index++) {
			CheckableLayout cell = (CheckableLayout) grid.getChildAt(i);
			ViewGroup cellView = (ViewGroup) cell.getChildAt(0);
			TextView cellText = (TextView) cellView
					.findViewById(R.id.card_cell_text);
			TextView cellMark = (TextView) cellView.getChildAt(1);
			cellText.setText(monthNumbers[index] + "");
			cellText.setTypeface(FontHolder.getTypeface(context));
			cellMark.setVisibility(View.GONE);
			cell.setOnClickListener(chooserCellClickListener);
			monthCells.add(cell);
		}
		// The grid columns are Sunday-first to match firstOfMonth in refreshCells; only the first
		// and last header columns get the green color.
		Calendar headerCalendar = Calendar.getInstance();
		headerCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		((TextView) view.findViewById(R.id.cardDay1)).setText("日");
		((TextView) view.findViewById(R.id.cardDay1))
				.setTextColor(getResources().getColor(
						R.color.background_green));
		headerCalendar.add(Calendar.DAY_OF_WEEK, 1);
		((TextView) view.findViewById(R.id.cardDay2)).setText("一");
		headerCalendar.add(Calendar.DAY_OF_WEEK, 1);
		((TextView) view.findViewById(R.id.cardDay3)).setText("二");
		headerCalendar.add(Calendar.DAY_OF_WEEK, 1);
		((TextView) view.findViewById(R.id.cardDay4)).setText("三");
		headerCalendar.add(Calendar.DAY_OF_WEEK, 1);
		((TextView) view.findViewById(R.id.cardDay5)).setText("四");
		headerCalendar.add(Calendar.DAY_OF_WEEK, 1);
		((TextView) view.findViewById(R.id.cardDay6)).setText("五");
		headerCalendar.add(Calendar.DAY_OF_WEEK, 1);
		((TextView) view.findViewById(R.id.cardDay7)).setText("六");
		((TextView) view.findViewById(R.id.cardDay7))
				.setTextColor(getResources().getColor(
						R.color.background_green));
		// Every day cell shares one click listener and the custom typeface; cell order here fixes
		// the dayCells indexing.
		for (int i = 0; i < gridLayout.getChildCount(); i++) {
			LinearLayout row = (LinearLayout) gridLayout.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				CheckableLayout cell = (CheckableLayout) row.getChildAt(j);
				cell.setOnClickListener(dayCellClickListener);
				ViewGroup cellLayout = (ViewGroup) cell.getChildAt(0);
				TextView dayText = (TextView) cellLayout
						.findViewById(R.id.card_cell_text);
				dayText.setTypeface(FontHolder.getTypeface(context));
				TextView noteSign = ((TextView) cellLayout.getChildAt(1));
				noteSign.setTypeface(FontHolder.getTypeface(context));
				dayCells.add(cell);
			}
		}
		// Used for every cell whenever dayDecorator is unset.
		defaultDecorator = new CellRenderer(this);
		// Places the chooser for the shared chooserOpen state; before any card is measured
		// chooserHeight is 0, so the content sits at the top.
		updateChooserVisibility();
	}

	// Number of cells of the next month needed to finish the last week row.
	private static int weekdayOffset(int day) {
		// Sunday (1) gives 6, Wednesday (4) gives 3, Saturday (7) gives 0.
		return 1 == day ? 6 : Calendar.SATURDAY - day;
	}

	/**
	 * Only the title changes here; the day and month cells keep the old date until refreshCells
	 * runs.
	 */
	public final void setCurrentDate(Calendar date) {
		currentDate = date;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy M",
				Locale.getDefault());
		titleView.setText(dateFormat.format(currentDate.getTime()));
	}

	public final void refreshCells() {
		// Remember the selected cell so any cell about to be retagged can be unchecked before it
		// gets a new date.
		CheckableLayout cell = selectedCell == null ? null
				: selectedCell.get();
		Calendar calendar;
		if (currentDate != null) {
			calendar = (Calendar) currentDate.clone();
		} else {
			calendar = Calendar.getInstance();
		}
		// When notesByDate is null, notesByDay keeps whatever map it last held.
		if (notesByDate != null) {
			currentMonthKey = calendar.get(Calendar.MONTH)
					+ (calendar.get(Calendar.YEAR) * 100);
			notesByDay = notesByDate.get(currentMonthKey);
		}
		// Month cells are tagged January to December of the displayed year, one month per cell.
		Calendar monthCalendar = (Calendar) calendar.clone();
		monthCalendar.set(Calendar.MONTH, Calendar.JANUARY);
		for (CheckableLayout monthCell : monthCells) {
			monthCell.setChecked(false);
			monthCell.setTag(monthCalendar.clone());
			monthCalendar.add(Calendar.MONTH, 1);
		}
		monthCells.get(calendar.get(Calendar.MONTH)).setChecked(true);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Number of leading cells from the previous month, e.g. a month starting on Wednesday (4)
		// gives 3.
		int firstOfMonth = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		Integer cellIndex = 0;
		CheckableLayout checkableChild;
		if (firstOfMonth > 0) {
			Calendar otherCalendar = (Calendar) calendar.clone();
			otherCalendar.add(Calendar.MONTH, -1);
			// Start at the day that leaves exactly firstOfMonth days to the end of the previous
			// month, e.g. a 31-day month and 3 leading cells start at 29, giving 29, 30, 31.
			otherCalendar.set(Calendar.DAY_OF_MONTH, otherCalendar
					.getActualMaximum(Calendar.DAY_OF_MONTH)
					- firstOfMonth + 1);
			for (int i = 0; i < firstOfMonth; ++cellIndex, ++i) {
				checkableChild = dayCells.get(cellIndex);
				int year = otherCalendar.get(Calendar.YEAR);
				int month = otherCalendar.get(Calendar.MONTH);
				int day = otherCalendar.get(Calendar.DAY_OF_MONTH);
				// Same format as selectedDateKey; e.g. 30 January 2024 (month 0) gives 20240030.
				long currentKey = day + (month * 100) + (year * 10000);
				// Uncheck before retagging so the old selection does not stay checked on a cell
				// that now shows another date.
				if (cell == checkableChild) {
					deselectCell(checkableChild);
				}
				CellTag tag = new CellTag(year, month, day, otherCalendar);
				tag.offset = 0;
				checkableChild.setTag(tag);
				checkableChild.setVisibility(View.VISIBLE);
				// Reselects whichever cell now carries the selected date, so the selection follows
				// the date across month changes.
				if (selectedDateKey == currentKey) {
					selectCell(checkableChild);
				}
				(dayDecorator == null ? defaultDecorator : dayDecorator)
						.decorate(checkableChild,
								(CellTag) checkableChild.getTag());
				otherCalendar.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, maxDays);
		int rollDays = calendar.get(Calendar.DAY_OF_MONTH) + 1;
		// Runs once per day, from 1 to the month's length; rollDays is maxDays + 1.
		for (int i = 1; i < rollDays; ++cellIndex, ++i) {
			calendar.set(Calendar.DAY_OF_MONTH, i);
			checkableChild = dayCells.get(cellIndex);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			long currentKey = day + (month * 100) + (year * 10000);
			if (cell == checkableChild) {
				deselectCell(checkableChild);
			}
			LinkedList<Long> noteIds = null;
			// Leaves noteIds null when the month has no notes, which hides the red point below.
			if (notesByDay != null && notesByDay.size() > 0) {
				noteIds = notesByDay.get(day);
			}
			CellTag tag = new CellTag(year, month, day, calendar);
			tag.valid = true;
			tag.notes = noteIds;
			// Only current-month cells get this offset and notes; leading cells keep offset 0 and
			// no notes.
			tag.offset = 100000000;
			checkableChild.setTag(tag);
			checkableChild.setVisibility(View.VISIBLE);
			if (selectedDateKey == currentKey) {
				selectCell(checkableChild);
			}
			// The red point marks a day with a note id list; an empty list still counts as having
			// notes.
			View pointView = checkableChild
					.findViewById(R.id.card_cell_redpoint);
			pointView.setVisibility(noteIds == null ? View.INVISIBLE
					: View.VISIBLE);
			(dayDecorator == null ? defaultDecorator : dayDecorator).decorate(
					checkableChild, (CellTag) checkableChild.getTag());
		}
		int lastOfMonth;
		// calendar was moved to the last day while filling, so the trailing cells start again from
		// currentDate.
		if (currentDate != null) {
			calendar = (Calendar) currentDate.clone();
		} else {
			calendar = Calendar.getInstance();
		}
		maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, maxDays);
		// A month ending on Thursday (5) gets 2 trailing cells, completing the Sunday-first week;
		// a month ending on Saturday gets none.
		lastOfMonth = weekdayOffset(calendar.get(Calendar.DAY_OF_WEEK));
		Calendar nextMonthCalendar = (Calendar) calendar.clone();
		nextMonthCalendar.add(Calendar.MONTH, 1);
		nextMonthCalendar.set(Calendar.DAY_OF_MONTH, 1);
		if (lastOfMonth > 0) {
			for (int i = 0; i < lastOfMonth; ++cellIndex, ++i) {
				checkableChild = dayCells.get(cellIndex);
				int year = nextMonthCalendar.get(Calendar.YEAR);
				int month = nextMonthCalendar.get(Calendar.MONTH);
				int day = nextMonthCalendar.get(Calendar.DAY_OF_MONTH);
				long currentKey = day + (month * 100) + (year * 10000);
				if (cell == checkableChild) {
					deselectCell(checkableChild);
				}
				CellTag tag = new CellTag(year, month, day, nextMonthCalendar);
				tag.valid = true;
				tag.offset = 0;
				checkableChild.setTag(tag);
				checkableChild.setEnabled(true);
				checkableChild.setVisibility(View.VISIBLE);
				if (selectedDateKey == currentKey) {
					selectCell(checkableChild);
				}
				(dayDecorator == null ? defaultDecorator : dayDecorator)
						.decorate(checkableChild,
								(CellTag) checkableChild.getTag());
				nextMonthCalendar.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		// The grid needs at least this many cells; a 31-day month starting on Saturday uses 6 + 31
		// + 5 = 42.
		filledCellCount = cellIndex;
		// Unused rows are hidden and untagged so a five-row month does not keep stale dates from a
		// six-row month.
		if (cellIndex < dayCells.size()) {
			for (int i = cellIndex; i < dayCells.size(); ++i) {
				dayCells.get(i).setTag(null);
				dayCells.get(i).setVisibility(View.GONE);
			}
		}
	}

	public final void loadNotesAsync() {
		// Each call gets its own one-thread pool; shutdown after submitting lets the queued load
		// finish and the thread end.
		ExecutorService pool = Executors.newSingleThreadExecutor();
		pool.execute(loadTask);
		pool.shutdown();
	}

	public final void updateChooserVisibility() {
		// Places the chooser without animation: content offset by chooserHeight when open, and the
		// chooser made invisible rather than removed when closed.
		slideOffset = chooserOpen ? chooserHeight : 0;
		chooserContainer.setVisibility(chooserOpen ? View.VISIBLE
				: View.INVISIBLE);
		contentBlock.setY(slideOffset);
	}

	/**
	 * Only the weak reference is cleared; selectedDateKey stays, so refreshCells can reselect the
	 * same date later.
	 */
	private void deselectCell(CheckableLayout cell) {
		cell.setChecked(false);
		if (dayNoteList != null) {
			dayNoteList.setAdapter(emptyAdapter);
		}
		if (selectedCell != null) {
			selectedCell.clear();
		}
	}

	private void selectCell(CheckableLayout cell) {
		// Selecting the already selected cell does nothing; any other checked cell is unchecked
		// first.
		if (selectedCell != null) {
			CheckableLayout alreadySelected = selectedCell.get();
			if (alreadySelected != null) {
				if (alreadySelected == cell) {
					return;
				}
				alreadySelected.setChecked(false);
				selectedCell.clear();
			}
		}
		cell.setChecked(true);
		selectedCell = new WeakReference<CheckableLayout>(cell);
		CellTag tag = (CellTag) cell.getTag();
		LinkedList<Long> noteIds = tag.notes;
		// The tag must be a CellTag, so only cells already filled by refreshCells can be selected.
		selectedDateKey = tag.getDateKey();
		// Empties the list of the card that last held the selection, so only one card's list shows
		// notes.
		if (selectedCard != null) {
			CalendarCard currentCalendar = selectedCard.get();
			if (currentCalendar != null && currentCalendar.dayNoteList != null) {
				currentCalendar.dayNoteList.setAdapter(emptyAdapter);
			}
		}
		// Notes are shown only when the day has ids and a repository is set; otherwise this card's
		// list is emptied.
		if (noteIds != null && noteIds.size() > 0) {
			if (noteRepository != null) {
				LinkedList<Note> notes = noteRepository.loadNotes(
						selectedDateKey, noteIds);
				// One adapter instance is shared; an existing one just gets the new notes.
				NoteListAdapter adapter = NoteListAdapter.getInstance();
				if (adapter == null) {
					adapter = new NoteListAdapter(cell.getContext(),
							notes);
				} else {
					adapter.setNotes(notes);
				}
				if (dayNoteList != null) {
					dayNoteList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					// The list is inflated from the stub on first use; the footer is added before
					// the adapter because older Android list views reject footers added
					// afterwards.
					dayNoteList = (ListView) dayNoteStub.inflate();
					dayNoteList.setFooterDividersEnabled(false);
					dayNoteList.addFooterView(dayNoteFooter);
					dayNoteList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					dayNoteList
							.setOnItemClickListener(headerClickListener);
				}
			}
		} else {
			if (dayNoteList != null) {
				dayNoteList.setAdapter(emptyAdapter);
			}
		}
		// Recorded after the lists are updated, so the next selection empties this card's list.
		selectedCard = new WeakReference<CalendarCard>(this);
		if (calendarListener != null) {
			cell.getTag();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Captured once for all cards; later measurements do not change it.
		if (chooserHeight == 0 && chooserContainer != null) {
			chooserHeight = chooserContainer.getMeasuredHeight();
		}
	}

	public static void refreshAllCards() {
		// Starts a background note load for every card still alive.
		Iterator iterator = instances.iterator();
		while (iterator.hasNext()) {
			WeakReference card = (WeakReference) iterator.next();
			CalendarCard calendarCard = (CalendarCard) card.get();
			if (calendarCard != null) {
				calendarCard.loadNotesAsync();
			}
		}
	}

	public static void showNotesForDate(int dateKey) {
		// Acts only when the key is the selected date and both the selected cell and its card are
		// still alive.
		if (dateKey == selectedDateKey) {
			NoteListAdapter adapter = NoteListAdapter.getInstance();
			if (selectedCell != null) {
				CheckableLayout selected = selectedCell.get();
				if (selected != null && selectedCard != null) {
					CalendarCard card = selectedCard.get();
					if (card != null) {
						// A date key splits into its month key and day, e.g. 20240215 / 100 =
						// 202402 and 20240215 % 100 = 15; notesByDate must already be set.
						card.notesByDay = notesByDate.get(dateKey / 100);
						LinkedList<Long> ids = null;
						// A missing month or day gives an empty list, so the tag never keeps stale
						// ids.
						if (card.notesByDay == null) {
							ids = new LinkedList<Long>();
						} else {
							ids = card.notesByDay.get(dateKey % 100);
						}
						if (ids == null) {
							ids = new LinkedList<Long>();
						}
						CellTag tag = (CellTag) selected.getTag();
						tag.notes = ids;
						// Redecorates with defaultDecorator even when a dayDecorator is set, then
						// reloads the notes through the card's repository, which must be set.
						card.defaultDecorator.decorate(selected,
								(CellTag) selected.getTag());
						LinkedList<Note> notes = card.noteRepository
								.reloadNotes(selectedDateKey, ids);
						if (adapter == null) {
							adapter = new NoteListAdapter(
									selected.getContext(), notes);
						} else {
							adapter.setNotes(notes);
						}
						if (card.dayNoteList != null) {
							card.dayNoteList.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							card.dayNoteList = (ListView) card.dayNoteStub
									.inflate();
							card.dayNoteList.setFooterDividersEnabled(false);
							card.dayNoteList
									.addFooterView(card.dayNoteFooter);
							card.dayNoteList.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							card.dayNoteList
									.setOnItemClickListener(card.headerClickListener);
						}
					}
				}
			}
		}
	}

}
