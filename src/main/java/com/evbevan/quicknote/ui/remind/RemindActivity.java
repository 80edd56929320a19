package com.evbevan.quicknote.ui.remind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.BaseActivity;

import java.util.Calendar;

import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Remind;

import unnamed.AccountUtils;
import unnamed.AppComponents;
import unnamed.BackPressListener;
import unnamed.CalendarSelectListener;
import unnamed.RemindConsumeTouchListener;
import unnamed.DatePickerPopup;
import unnamed.FinishClickListener;
import unnamed.GlobalState;
import unnamed.NumberWheelAdapter;
import unnamed.RemindScheduler;
import unnamed.ReminderCommitListener;
import unnamed.ReminderDoneListener;

/**
 * Sets the reminder of a note: the day (calendar or date picker), the hour and minute, and the
 * repeat, lead time and sound (RemindSettingActivity).
 * Opened by the note detail with the extra "remind" (absent for a new reminder) it answers
 * RESULT_OK with the extra "remind", or 16 to delete. Opened from the note list with "nid",
 * "cid" and "isNoteList" it reads and writes the note's reminder itself.
 */
public class RemindActivity extends BaseActivity implements CalendarSelectListener, View.OnClickListener {
	private static final int REQUEST_SETTING = 1;

	public Remind remind;
	public Note note;
	private boolean isNoteList;
	private boolean hadRemind;
	private Long categoryId;
	private TimeBin timeBin = new TimeBin();

	private TextView dateText;
	private RemindCalenderView calendarView;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private TextView settingText;
	private TextView deleteButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		isNoteList = intent.getBooleanExtra("isNoteList", false);
		if (isNoteList) {
			long nid = intent.getLongExtra("nid", -1L);
			categoryId = intent.getLongExtra("cid", -1L);
			note = AppComponents.getInstance(getApplicationContext()).getNoteDao().findById(nid);
			remind = AppComponents.getInstance(getApplicationContext()).getSyncStateDao().findByNid(nid);
		} else {
			remind = (Remind) intent.getSerializableExtra("remind");
		}
		hadRemind = remind != null;
		Calendar calendar = Calendar.getInstance();
		if (remind != null && remind.getMoment() != null) {
			calendar.setTime(RemindScheduler.parseDate(remind.getMoment()));
			timeBin.setRepeat(remind.getFrequency());
			timeBin.setmType(remind.getAheadOfTime());
			timeBin.setSoundUri(remind.getVoiceUrl());
		} else {
			// A new reminder starts at the next full hour.
			calendar.add(Calendar.HOUR_OF_DAY, 1);
			calendar.set(Calendar.MINUTE, 0);
		}
		timeBin.setYear(calendar.get(Calendar.YEAR));
		timeBin.setMouth(calendar.get(Calendar.MONTH));
		timeBin.setDay(calendar.get(Calendar.DAY_OF_MONTH));
		timeBin.setHours(calendar.get(Calendar.HOUR_OF_DAY));
		timeBin.setMinute(calendar.get(Calendar.MINUTE));
		setContentView(R.layout.remind);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.remind_outside).setOnClickListener(new FinishClickListener(this));
		findViewById(R.id.remind_panel).setOnTouchListener(new RemindConsumeTouchListener(this));
		findViewById(R.id.remind_back).setOnClickListener(new BackPressListener(this));
		findViewById(R.id.remind_commit).setOnClickListener(new ReminderCommitListener(this));
		dateText = (TextView) findViewById(R.id.remind_date_text);
		dateText.setOnClickListener(this);
		calendarView = (RemindCalenderView) findViewById(R.id.remind_calendar);
		calendarView.listener = this;
		hourWheel = (WheelView) findViewById(R.id.remind_hour);
		hourWheel.setAdapter(new NumberWheelAdapter(0, 23));
		hourWheel.enableCyclic();
		minuteWheel = (WheelView) findViewById(R.id.remind_minute);
		minuteWheel.setAdapter(new NumberWheelAdapter(0, 59));
		minuteWheel.enableCyclic();
		settingText = (TextView) findViewById(R.id.remind_setting);
		settingText.setOnClickListener(this);
		deleteButton = (TextView) findViewById(R.id.remind_delete);
		deleteButton.setOnClickListener(new ReminderDoneListener(this));
		hourWheel.setCurrentItem(timeBin.getHours());
		minuteWheel.setCurrentItem(timeBin.getMinute());
		refreshViews(this);
	}

	@Override
	public void onClick(View v) {
		if (v == dateText) {
			new DatePickerPopup(this, dateText, calendarView, timeBin);
		} else if (v == settingText) {
			Intent intent = new Intent(this, RemindSettingActivity.class);
			intent.putExtra("repeat", timeBin.getRepeat());
			intent.putExtra("type", timeBin.getType());
			intent.putExtra("sound", timeBin.getSoundUri());
			startActivityForResult(intent, REQUEST_SETTING);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SETTING && resultCode == Activity.RESULT_OK && data != null) {
			setFrequency(this, data.getIntExtra("repeat", 0));
			setAheadOfTime(this, data.getIntExtra("type", 0));
			setVoiceUrl(this, data.getStringExtra("sound"));
			refreshViews(this);
		}
	}

	@Override
	public void onDateSelected(Calendar date) {
		timeBin.setYear(date.get(Calendar.YEAR));
		timeBin.setMouth(date.get(Calendar.MONTH));
		timeBin.setDay(date.get(Calendar.DAY_OF_MONTH));
		refreshViews(this);
	}

	@Override
	public void onYearMonthChanged(int year, int month) {
		// Paging the calendar only shows another month; the picked day stays until a day is tapped.
	}

	public static void setFrequency(RemindActivity activity, int frequency) {
		activity.timeBin.setRepeat(frequency);
	}

	public static void setAheadOfTime(RemindActivity activity, int aheadOfTime) {
		activity.timeBin.setmType(aheadOfTime);
	}

	public static void setVoiceUrl(RemindActivity activity, String voiceUrl) {
		activity.timeBin.setSoundUri(voiceUrl);
	}

	/**
	 * True when the screen edits the reminder of a note from the note list, where it writes the
	 * database itself instead of answering its caller.
	 */
	public static boolean isEditing(RemindActivity activity) {
		return activity.isNoteList;
	}

	/**
	 * The note whose change is announced after the reminder was written.
	 */
	public static Long getSyncItem(RemindActivity activity) {
		return activity.note != null ? activity.note.getId() : activity.remind.getNid();
	}

	public static void refreshViews(RemindActivity activity) {
		TimeBin bin = activity.timeBin;
		activity.dateText.setText(bin.getYear() + "年" + (bin.getMouth() + 1) + "月" + bin.getDay() + "日");
		String[] repeatNames = { "Once", "Daily", "Weekly", "Monthly", "Mon-Fri" };
		int[] repeatCodes = { 0, 128, 3, 256, 31 };
		String repeat = "";
		for (int i = 0; i < repeatCodes.length; i++) {
			if (repeatCodes[i] == bin.getRepeat()) {
				repeat = repeatNames[i];
			}
		}
		int ahead = bin.getType() / 60000;
		activity.settingText.setText(repeat + ", " + (ahead == 0 ? "on time" : ahead + " min before"));
		activity.deleteButton.setVisibility(activity.hadRemind ? View.VISIBLE : View.GONE);
	}

	/**
	 * Writes the picked values into the reminder (a new one when there is none) and hands it back,
	 * or, from the note list, stores and schedules it.
	 */
	public static void commitRemind(RemindActivity activity) {
		TimeBin bin = activity.timeBin;
		bin.setHours(activity.hourWheel.currentItem);
		bin.setMinute(activity.minuteWheel.currentItem);
		if (activity.remind == null) {
			activity.remind = new Remind();
			activity.remind.setStatus(1);
		}
		Remind remind = activity.remind;
		// yyMMddHHmm, as RemindScheduler.parseTimestamp reads it.
		remind.setMoment(Long.valueOf((bin.getYear() % 100) * 100000000L + (bin.getMouth() + 1) * 1000000L
				+ bin.getDay() * 10000L + bin.getHours() * 100L + bin.getMinute()));
		remind.setFrequency(bin.getRepeat());
		remind.setAheadOfTime(bin.getType());
		remind.setVoiceUrl(bin.getSoundUri());
		remind.setUpdateTime(System.currentTimeMillis());
		if (!activity.isNoteList) {
			Intent data = new Intent();
			data.putExtra("remind", remind);
			activity.setResult(Activity.RESULT_OK, data);
		} else if (activity.note != null) {
			AppComponents components = AppComponents.getInstance(activity.getApplicationContext());
			Long aid = AccountUtils.getAid(activity); // the guest's 1 without an account
			boolean sync = components.getCategoryDao().isSyncEnabled(activity.categoryId) && aid.longValue() > 1;
			remind.setNid(activity.note.getId());
			if (remind.getId() == null) {
				remind.setAid(aid);
				components.getSyncStateDao().insertAndSync(remind, sync);
			} else {
				components.getSyncStateDao().updateAndSync(remind, sync);
				RemindScheduler.cancelRemind(activity.getApplicationContext(), remind.getId());
			}
			RemindScheduler.applyRemind(activity.getApplicationContext(), remind);
			GlobalState.getInstance().getDispatcher().dispatch(2, getSyncItem(activity));
		}
		activity.finish();
	}
}
