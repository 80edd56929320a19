package com.evbevan.quicknote.ui.remind;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.szqd.shanji.core.Remind;

import unnamed.RemindChecker;

/**
 * Keeps the list of reminder tasks (also stored in the preferences, so it outlives the process)
 * and runs RemindChecker every second while the list is not empty. A task that is due starts
 * AlarmClockService with its reminder id. Task frequencies: 1 once (dropped after it rings),
 * 2 daily, 3 weekly, 4 monthly, 5 workdays (Monday to Friday); a repeating task moves on to its
 * next time when it rings.
 */
public class ClockService extends Service {
	private static final String PREFS = "clock_service";
	private static final String KEY_TASKS = "tasks";

	public static boolean running = false;
	public static ExecutorService executor;
	private static List<RemindTimerTask> tasks;
	private static final ReentrantLock lock = new ReentrantLock();
	public boolean active = false;
	private static long wallBase = -1;

	public static class RemindTimerTask {
		public Long rid;
		public long target;
		/** The reminder itself when the caller has it; null means it is read by id when it rings. */
		public transient Remind remind;
		public int frequency;
		/** The target's day of month when the task is made, which monthly keeps; 0 in a task stored before it. */
		public int day;

		public RemindTimerTask(Long rid, long target, Remind remind, int frequency) {
			this.rid = rid;
			this.target = target;
			this.remind = remind;
			this.frequency = frequency;
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(target);
			this.day = calendar.get(Calendar.DAY_OF_MONTH);
		}
	}

	/**
	 * Wall time carried on by the elapsed-time clock from the service's start, so a change of the
	 * device clock does not move the reminders that are due.
	 */
	public static long now() {
		if (wallBase < 0) {
			wallBase = System.currentTimeMillis() - SystemClock.elapsedRealtime();
		}
		return wallBase + SystemClock.elapsedRealtime();
	}

	public static List<RemindTimerTask> getTasks() {
		return tasks;
	}

	public static ReentrantLock getLock() {
		return lock;
	}

	private static void loadTasks(Context context) {
		if (tasks == null) {
			String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TASKS, null);
			List<RemindTimerTask> stored = null;
			if (json != null) {
				stored = new Gson().fromJson(json, new TypeToken<ArrayList<RemindTimerTask>>() {}.getType());
			}
			tasks = stored != null ? stored : new ArrayList<RemindTimerTask>();
		}
	}

	public static void saveTasks(Context context, List<RemindTimerTask> list) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_TASKS, new Gson().toJson(list));
		editor.commit();
	}

	/**
	 * Queues the task (a repeating one whose time has passed starts at its next time) and makes
	 * sure the service runs. A task of the same reminder and frequency is replaced.
	 */
	public static void addRemindTask(Context context, RemindTimerTask task) {
		lock.lock();
		try {
			loadTasks(context);
			if (task.frequency != 1) {
				long now = now();
				while (task.target < now || (task.frequency == 5 && isWeekend(task.target))) {
					task.target = nextTime(task.target, task.frequency, task.day);
				}
			}
			Iterator<RemindTimerTask> iterator = tasks.iterator();
			while (iterator.hasNext()) {
				RemindTimerTask old = iterator.next();
				if (old.rid != null && old.rid.equals(task.rid) && old.frequency == task.frequency) {
					iterator.remove();
				}
			}
			tasks.add(task);
			saveTasks(context, tasks);
		} finally {
			lock.unlock();
		}
		context.startService(new Intent(context, ClockService.class));
	}

	/**
	 * Drops every task of the reminder.
	 */
	public static void removeRemindTask(Context context, Long rid) {
		lock.lock();
		try {
			loadTasks(context);
			Iterator<RemindTimerTask> iterator = tasks.iterator();
			while (iterator.hasNext()) {
				RemindTimerTask task = iterator.next();
				if (task.rid != null && task.rid.equals(rid)) {
					iterator.remove();
				}
			}
			saveTasks(context, tasks);
		} finally {
			lock.unlock();
		}
	}

	public static boolean shouldFire(ClockService service, RemindTimerTask task) {
		return task.target <= now();
	}

	/**
	 * Rings the reminder; a repeating task is moved to its next time.
	 */
	public static void fire(ClockService service, RemindTimerTask task) {
		Intent intent = new Intent(service, AlarmClockService.class);
		intent.putExtra("rid", task.rid);
		if (task.remind != null) {
			intent.putExtra("remind", task.remind);
		}
		service.startService(intent);
		if (task.frequency != 1) {
			long now = now();
			do {
				task.target = nextTime(task.target, task.frequency, task.day);
			} while (task.target <= now);
			saveTasks(service, tasks);
		}
	}

	/**
	 * The time after target by the task's repeat rule. Monthly goes back to day (when it is
	 * above 0) as far as the month has it, so a shorter month does not move the later ones.
	 */
	public static long nextTime(long target, int frequency, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(target);
		switch (frequency) {
		case 2:
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			break;
		case 3:
			calendar.add(Calendar.WEEK_OF_YEAR, 1);
			break;
		case 4:
			calendar.add(Calendar.MONTH, 1);
			if (day > 0) {
				calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
			}
			break;
		case 5:
			do {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			} while (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
					|| calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
			break;
		default:
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			break;
		}
		return calendar.getTimeInMillis();
	}

	private static boolean isWeekend(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
				|| calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		lock.lock();
		try {
			loadTasks(this);
		} finally {
			lock.unlock();
		}
		if (!running || !active) {
			wallBase = System.currentTimeMillis() - SystemClock.elapsedRealtime();
			// A checker left by an earlier instance of the service is stopped first.
			if (executor != null) {
				executor.shutdownNow();
			}
			running = true;
			active = true;
			ScheduledExecutorService scheduled = Executors.newSingleThreadScheduledExecutor();
			executor = scheduled;
			scheduled.scheduleWithFixedDelay(new RemindChecker(this), 0, 1, TimeUnit.SECONDS);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
		active = false;
		if (executor != null) {
			executor.shutdownNow();
		}
		super.onDestroy();
	}
}
