/*
 * Shows a full-screen overlay with year, month and day wheels, seeded from a TimeBin, and writes
 * the choice back when Complete is tapped. The constructor builds the wheels and wires two
 * listener objects that rewrite a preview label as the wheels move. It then adds the view straight
 * to the WindowManager and slides the panel up. Complete copies the wheel indexes into the
 * TimeBin, updates the caller's TextView, rebuilds the RemindCalenderView pages around the chosen
 * month, and then calls hidePicker. A tap outside the panel reaches PickerCloseListener, which
 * also calls hidePicker.
 */
package unnamed;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.remind.CalendarGridView;
import com.evbevan.quicknote.ui.remind.RemindCalenderView;
import com.evbevan.quicknote.ui.remind.TimeBin;
import com.evbevan.quicknote.ui.remind.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class DatePickerPopup implements View.OnClickListener {
	/**
	 * TimeTextUpdater and WheelChangeHandler read these wheels' currentItem directly.
	 */
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	
	private LinearLayout pickerLayout;;
	Activity activity;
	View pickerView;
	private TextView timeText;
	private RemindCalenderView calendarView;
	private TimeBin remindTime = null;
	WindowManager windowManager;
	/**
	 * Set to true once the panel is added and animating in; hidePicker itself leaves it unchanged.
	 */
	public boolean showing = false;
	
	public DatePickerPopup(Activity hostActivity, TextView timeTextView, 
			RemindCalenderView remindCalenderView, TimeBin timeBin) {
		this.activity = hostActivity;
		this.timeText = timeTextView;
		this.calendarView = remindCalenderView;
		this.remindTime = timeBin;
		this.windowManager = (WindowManager)this.activity.getSystemService("window");  
		this.pickerView = this.activity.getLayoutInflater().inflate(R.layout.remind_date_picker, null);  
		// Full-screen, translucent and not focusable, so the overlay covers the activity without
		// taking key focus.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT); 
		View view = this.pickerView;

		this.yearWheel = ((WheelView)view.findViewById(R.id.reminds_year));
		// Index i maps to year 1970 + i, so the range 1970..2223 gives 254 items. setCurrentItem
		// below uses the same offset.
		this.yearWheel.setAdapter(new NumberWheelAdapter(1970, 2223));
		this.yearWheel.setLabel("年");
		
		view.findViewById(R.id.complete).setOnClickListener(this);
		
		this.yearWheel.setCurrentItem(this.remindTime.getYear() - 1970);
		TextView tv = (TextView) view.findViewById(R.id.date_set_time_show);
		// 根据年月日设置周几
		Calendar calendar = Calendar.getInstance();
		// Calendar.set(y, m, d) keeps the current time of day, so the preview's hour and minute
		// show the present clock, not the remind's time.
		calendar.set(this.remindTime.getYear(), this.remindTime.getMouth(), this.remindTime.getDay());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
		tv.setText(sdf.format(Long.valueOf(calendar.getTimeInMillis()))
				+ " " + activity.getResources().getStringArray(R.array.week_reminds)[calendar.get(Calendar.DAY_OF_WEEK) - 1]
				+ calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
		
		this.monthWheel = ((WheelView)view.findViewById(R.id.reminds_mouth));
		this.dayWheel = ((WheelView)view.findViewById(R.id.reminds_day));
		
		this.monthWheel.setAdapter(new NumberWheelAdapter(1, 12));
		this.monthWheel.setLabel("月");
		this.monthWheel.enableCyclic();
		// Month items show 1..12, but the index is the zero-based Calendar month, so index 0 shows
		// 1.
		this.monthWheel.setCurrentItem(this.remindTime.getMouth());
		
		// The day count comes from the remind's own month, for example 29 for a leap-year
		// February. WheelChangeHandler rebuilds this adapter when the year or month moves.
		this.dayWheel.setAdapter(new NumberWheelAdapter(1, calendar.getActualMaximum(Calendar.DATE)));
		this.dayWheel.setLabel("日");
		
		this.dayWheel.enableCyclic();
		this.dayWheel.setCurrentItem(this.remindTime.getDay() - 1);
		
		TimeTextUpdater listener1 = new TimeTextUpdater(this, tv);  
		
		this.pickerLayout = ((LinearLayout)view.findViewById(R.id.date_set_layout)); 
		
		// The panel is clickable but disabled, so taps on it are absorbed and never reach the
		// full-screen view whose listener closes the picker. onClick has no case for this id.
		this.pickerLayout.setOnClickListener(this);
		this.pickerLayout.setEnabled(false);
		
		view.setOnClickListener(new PickerCloseListener(this));
		
		// TimeTextUpdater reacts to date-picker changes and WheelChangeHandler to wheel changes.
		// Both rewrite the same preview label.
		this.yearWheel.addDatePickerChangeListener(listener1);
		this.monthWheel.addDatePickerChangeListener(listener1);
		this.dayWheel.addDatePickerChangeListener(listener1);
		
		WheelChangeHandler listener2 = new WheelChangeHandler(this, tv);
		this.yearWheel.addWheelChangeListener(listener2);
		this.monthWheel.addWheelChangeListener(listener2);
		this.dayWheel.addWheelChangeListener(listener2);
		
		this.windowManager.addView(this.pickerView, params); 
		this.pickerLayout.clearAnimation();  
		// Measuring before the animation is created gives SlideAnimation a real measured height to
		// offset by.
		this.pickerLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  
		// Mode 1 slides the panel in from below over 600 ms.
		Animation slideAnim = new SlideAnimation(this.pickerLayout, 1);  
		slideAnim.setDuration(600L); 
		this.pickerLayout.startAnimation(slideAnim); 
		this.showing = true;
	}
	
	/**
	 * Reverses the slide over 600 ms; PickerHideListener is attached to be told when it ends.
	 */
	public final void hidePicker() {  
		this.pickerLayout.clearAnimation();  
		Animation slideAnim = new SlideAnimation(this.pickerLayout, 0);  
		slideAnim.setDuration(600L);
		slideAnim.setAnimationListener(new PickerHideListener(this));
		this.pickerLayout.startAnimation(slideAnim);  
	}

	@Override
	public final void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.complete:
			// Wheel indexes become values with the same offsets used when seeding: the year adds
			// 1970, the day adds 1, and the month stays the zero-based index. The label adds 1 to
			// the month for display.
			this.remindTime.setYear(this.yearWheel.currentItem + 1970);
			this.remindTime.setDay(this.dayWheel.currentItem + 1);
			this.remindTime.setMouth(this.monthWheel.currentItem);
			
			this.timeText.setText(this.remindTime.getYear() + "年" + (this.remindTime.getMouth() + 1) + "月" + this.remindTime.getDay() + "日");
			
			Calendar tCalendar = Calendar.getInstance();
			// Adds the TimeBin's hour and minute, so the pages are built around the full chosen
			// moment.
			tCalendar.set(this.remindTime.getYear(), this.remindTime.getMouth(), this.remindTime.getDay(), this.remindTime.getHours(), this.remindTime.getMinute());
			RemindCalenderView mCalView = this.calendarView;
			mCalView.currentMonth = tCalendar.get(Calendar.MONTH);
			mCalView.currentYear = tCalendar.get(Calendar.YEAR);
			LogUtil2.logError("lishm", "mMonthViewCurrentMonth = " + mCalView.currentMonth);
			// Old pages are dropped before three fresh grids are built, for the following,
			// previous and chosen month, each from its own copy of the same moment.
			mCalView.removeAllViews();
			// 下一个月
			CalendarGridView cgv = new CalendarGridView(mCalView.getContext(), null) ;
			Calendar calendar = Calendar.getInstance();
			calendar.setFirstDayOfWeek(Calendar.MONDAY);
			calendar.setTimeInMillis(tCalendar.getTimeInMillis());
			calendar.add(Calendar.MONTH, 1);
			calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
			CalendarAdapter calv = new CalendarAdapter(RemindCalenderView.getMonthGrid(calendar), mCalView.getContext(), calendar);
			// Adapters get month numbers relative to the view's zero-based currentMonth: +1, −1
			// and unchanged.
			calv.currentMonth = mCalView.currentMonth + 1;
			cgv.setAdapter(calv);
			
			// 上一个月
			CalendarGridView cgvLeft = new CalendarGridView(mCalView.getContext(), null) ;
			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTimeInMillis(tCalendar.getTimeInMillis());
			calendar2.setFirstDayOfWeek(Calendar.MONDAY);
			calendar2.add(Calendar.MONTH, -1); // 上一个月
			calendar2.set(Calendar.DAY_OF_YEAR, calendar2.get(Calendar.DAY_OF_YEAR));
			CalendarAdapter calvLeft = new CalendarAdapter(RemindCalenderView.getMonthGrid(calendar2), mCalView.getContext(), calendar2);
			calvLeft.currentMonth = mCalView.currentMonth - 1;
			cgvLeft.setAdapter(calvLeft);
			
			// 当前月
			CalendarGridView cgvRight = new CalendarGridView(mCalView.getContext(), null) ;
			Calendar calendar3 = Calendar.getInstance();
			calendar3.setTimeInMillis(tCalendar.getTimeInMillis());
			calendar3.setFirstDayOfWeek(Calendar.MONDAY);
			calendar3.set(Calendar.DAY_OF_YEAR, calendar3.get(Calendar.DAY_OF_YEAR));
			CalendarAdapter calvRight = new CalendarAdapter(RemindCalenderView.getMonthGrid(calendar3), mCalView.getContext(), calendar3);
			calvRight.currentMonth = mCalView.currentMonth;
			cgvRight.setAdapter(calvRight);
			
			// pageViews is static on RemindCalenderView, so this clears it for every instance.
			// Pages are then added in the order next, previous, current.
			RemindCalenderView.pageViews.clear();
			ArrayList<View> itemViews = new ArrayList<View>(); ;

			itemViews.add(cgv);
			itemViews.add(cgvLeft);
			itemViews.add(cgvRight);
			mCalView.addPages(itemViews);
			
			// The panel is hidden only after the calendar has been rebuilt.
			this.hidePicker();
			break;

		default:
			break;
		}
	}
}
