/*
 * Each start looks up one reminder, puts its alarm view over the screen and starts its looping
 * sound on the alarm stream. A reminder that arrives while another is showing adds a second view
 * on top and replaces the sound, because the service keeps one PlaybackHolder and calls
 * stopPlayback on it before each new player is made. The views on screen are tracked in
 * alarmViews. dismiss removes one and stops the service once none remain, and onDestroy stops the
 * sound and removes whatever is still shown.
 */
package com.evbevan.quicknote.ui.remind;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.szqd.quicknote.R;

import java.util.ArrayList;

import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Remind;

import unnamed.AlarmClickListener;
import unnamed.AppComponents;
import unnamed.AppUtils;
import unnamed.PlaybackHolder;

/**
 * Rings a reminder that ClockService found due: shows the alarm view (the note's text and the
 * reminder time, with close, later and done) over the screen and plays the reminder's sound
 * until a button of the view is pressed.
 */
public class AlarmClockService extends Service {
	/**
	 * Each start overwrites this, so it holds the reminder of the newest view.
	 */
	public Remind remind;
	private PlaybackHolder playback = new PlaybackHolder();
	private WindowManager windowManager;
	private ArrayList<View> alarmViews = new ArrayList<View>();

	/**
	 * Hands out the one holder the service keeps for its whole life; each playSound replaces its
	 * player field.
	 */
	public static PlaybackHolder getPlayback(AlarmClockService service) {
		return service.playback;
	}

	/**
	 * Takes the alarm view off the screen; the service ends with its last view.
	 */
	public static void dismiss(AlarmClockService service, View view) {
		// The result of the list removal guards removeView, so a view dismissed twice is not
		// removed from the window a second time.
		if (service.alarmViews.remove(view)) {
			service.windowManager.removeView(view);
		}
		if (service.alarmViews.isEmpty()) {
			service.stopSelf();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		Remind found = (Remind) intent.getSerializableExtra("remind");
		// -1 marks a missing id. The database is read only when no reminder object was sent and
		// the id is 0 or more.
		long rid = intent.getLongExtra("rid", -1L);
		if (found == null && rid >= 0) {
			found = AppComponents.getInstance(getApplicationContext()).getSyncStateDao().findById(rid);
		}
		// The reminder may have been deleted since it was queued.
		if (found == null) {
			// The service keeps running while other alarms are still on screen.
			if (alarmViews.isEmpty()) {
				stopSelf();
			}
			return START_NOT_STICKY;
		}
		remind = found;
		showAlarm();
		playSound();
		return START_NOT_STICKY;
	}

	private void showAlarm() {
		if (windowManager == null) {
			windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		}
		View view = LayoutInflater.from(this).inflate(R.layout.remind_alarm, null);
		String timeText = AppUtils.formatRemind(this, remind);
		((TextView) view.findViewById(R.id.reminds_alarm_time)).setText(timeText);
		Note note = AppComponents.getInstance(getApplicationContext()).getNoteDao().findById(remind.getNid());
		if (note != null) {
			((TextView) view.findViewById(R.id.reminds_alarm_content)).setText(note.getAbstracts());
		}
		// The list size before the add is the index this view will have in alarmViews.
		AlarmClickListener listener = new AlarmClickListener(this, view, alarmViews.size(), timeText);
		int[] ids = { R.id.close_reminds, R.id.delay_reminds, R.id.complete_reminds, R.id.delay_ten,
				R.id.delay_one_hour, R.id.delay_thiree_hour, R.id.delay_one_day };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(listener);
		}
		// TYPE_PHONE: shown over other apps, as the app's target SDK allows.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_PHONE, 0, PixelFormat.TRANSLUCENT);
		windowManager.addView(view, params);
		// The view joins the list only after addView returns, so the list holds just views that
		// are in the window.
		alarmViews.add(view);
	}

	/**
	 * The reminder's own sound, else the chosen default ("sounduri"), else the bundled ring.
	 */
	private void playSound() {
		String uri = remind.getVoiceUrl();
		if (TextUtils.isEmpty(uri)) {
			uri = getSharedPreferences("my_pref", Context.MODE_PRIVATE).getString("sounduri", "");
		}
		if (TextUtils.isEmpty(uri)) {
			uri = "android.resource://" + getPackageName() + "/" + R.raw.defalut_ring;
		}
		// Stopping first keeps a single player running when alarms overlap.
		playback.stopPlayback();
		try {
			MediaPlayer player = new MediaPlayer();
			playback.player = player;
			player.setAudioStreamType(AudioManager.STREAM_ALARM);
			player.setDataSource(getApplicationContext(), Uri.parse(uri));
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			String ring = "android.resource://" + getPackageName() + "/" + R.raw.defalut_ring;
			// If the bundled ring itself failed, no second try is made, and playRing only logs its
			// own failure, so a bad file cannot cause a retry loop.
			if (!ring.equals(uri)) {
				playback.stopPlayback();
				playRing(ring);
			}
		}
	}

	private void playRing(String ring) {
		try {
			MediaPlayer player = new MediaPlayer();
			playback.player = player;
			player.setAudioStreamType(AudioManager.STREAM_ALARM);
			player.setDataSource(getApplicationContext(), Uri.parse(ring));
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		playback.stopPlayback();
		// showAlarm sets windowManager before any view joins the list, so it is not null here
		// whenever the list has views.
		for (View view : alarmViews) {
			windowManager.removeView(view);
		}
		alarmViews.clear();
		super.onDestroy();
	}
}
