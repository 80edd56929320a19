/*
 * Turns a stored Remind into ClockService timer tasks and offers snooze, cancel and moment-parsing
 * helpers. applyRemind parses the remind's packed moment, subtracts the lead time, folds several
 * frequency codes into weekly and picks a task frequency for each code. Every path either calls
 * ClockService.addRemindTask or does nothing. Task frequency 1 marks a one-time task, which
 * RemindChecker drops after it fires.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.evbevan.quicknote.ui.remind.ClockService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.szqd.shanji.core.Remind;

@SuppressLint("SimpleDateFormat")
public final class RemindScheduler {
	public static void applyRemind(Context context, Remind remind) {
		// Only status 1 is scheduled; any other status returns without touching ClockService.
		if(remind.getStatus() == 1){ // 如果提醒有效
			//计算提前提醒时间
			int aheadOfTime = remind.getAheadOfTime();
			Long idx = remind.getId(); // 提醒ID
			// The lead time is subtracted straight from the parsed millisecond value; if parsing
			// fails, the base is 0.
			Long lMoment = parseTimestamp(remind.getMoment()) - aheadOfTime;// 目标时刻
			
			if(remind.getFrequency() == 1 || remind.getFrequency() == 2 || remind.getFrequency() == 4
				|| remind.getFrequency() == 8 || remind.getFrequency() == 16 
				|| remind.getFrequency() == 32 || remind.getFrequency() == 64) {
				// This writes 3 back into the caller's Remind object. 31 is not in this list, so
				// it still reaches its own case.
				remind.setFrequency(3) ; // 这些频率按每周重复处理
			}

			switch (remind.getFrequency()) {
				case 0: // 单次提醒
					scheduleIfFuture(context, remind.getId(), lMoment);
					break;
				case 128: // 每天
					// Daily and workday tasks keep only the hour and minute of the moment, moved
					// onto today's date.
					scheduleTimer(context, idx, roundToMinute(lMoment), 2);
					break;
				case 31: // 工作日
					scheduleTimer(context, idx, roundToMinute(lMoment), 5);
					break;
				case 256: // 每月
					// Monthly keeps the date of the moment, so it rings on that day of each month.
					scheduleTimer(context, idx, lMoment, 4);
					break;
				case 3: // 每周
					// Weekly keeps the full parsed moment, date included, so the weekday holds.
					scheduleTimer(context, remind.getId(), lMoment, 3);
					break;
				case 512: // 重要日子，按单次提醒处理
					scheduleIfFuture(context, remind.getId(), lMoment);
					break;
				// Unknown codes schedule nothing.
				default:
					break;
			}
		}	
	}
	
	/**
	 * Always queues a one-time task (frequency 1) at now plus the delay, whatever the remind's own
	 * frequency.
	 */
	public static void scheduleAfterDelay(Context context, Long rid, Long delayMillis) {
		Long target = System.currentTimeMillis() + delayMillis;
		ClockService.RemindTimerTask task = new ClockService.RemindTimerTask(rid, target, null, 1);
		ClockService.addRemindTask(context, task);
	}
	
	// 取今天的日期，保留给定时间的时和分，秒清零
	private static Long roundToMinute(Long stdTime) {
		// For example, a moment at 08:30 several days back yields today at 08:30:00 whatever the
		// current time, so the result may already be past.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(stdTime);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minu = calendar.get(Calendar.MINUTE);
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
		LogUtil2.logError("lishm", "  old = " + sdf2.format(calendar.getTime().getTime()));
		Calendar calendarNew = Calendar.getInstance();
		calendarNew.set(Calendar.HOUR_OF_DAY, hour);
		calendarNew.set(Calendar.MINUTE, minu);
		calendarNew.set(Calendar.SECOND, 0);
		LogUtil2.logError("lishm", "  calendarNew = " + sdf2.format(calendarNew.getTime().getTime()));
		return calendarNew.getTime().getTime();
	}
	
	public static void cancelRemind(Context context, Long rid) {
		ClockService.removeRemindTask(context, rid);
	}
	
	private static void scheduleIfFuture(Context context, Long rid, Long target) {
		// Past targets are skipped without notice; a target equal to now is still queued.
		if(target >= System.currentTimeMillis()) {
			ClockService.RemindTimerTask task = new ClockService.RemindTimerTask(rid, target, null, 1);
			ClockService.addRemindTask(context, task);
		}
	}
	
	/**
	 * Unlike scheduleIfFuture, this queues the task even when the target is already past.
	 */
	private static void scheduleTimer(Context context, Long rid, long target, int frequency) {
		ClockService.RemindTimerTask task = new ClockService.RemindTimerTask(rid, target, null, frequency);
		ClockService.addRemindTask(context, task);
	}

	/**
	 * The value holds yyMMddHHmm digits, and the prefix 20 makes yyyyMMddHHmm. A 9-digit value
	 * means a leading zero of the year was lost as a number, so 200 is prefixed instead. A parse
	 * failure returns 0 rather than throwing.
	 */
	public static Long parseTimestamp(Long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		String ts = Long.toString(time);
		try {
			if(ts.length() == 9) {
				return sdf.parse("20" + "0" + ts).getTime();
			}else {
				return sdf.parse("20" + ts).getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return 0l;
		}
	}

	/**
	 * Uses the same digit handling as parseTimestamp but returns the Date itself, or null when
	 * parsing fails.
	 */
	public static Date parseDate(Long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		try {
			String ts = Long.toString(time);
			String moment = "20" + ts;
			String momentTmp = "";
			if(ts.length() == 9) {
				momentTmp = "20" + "0" + ts;
				return sdf.parse(momentTmp);
			}
			return sdf.parse(moment);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

}
