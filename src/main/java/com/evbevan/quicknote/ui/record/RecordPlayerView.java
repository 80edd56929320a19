/*
 * Shows the playback panel for a recording. play releases any current player, picks a singleton
 * player by file type, binds it to the progress bar and attaches listener objects that reference
 * this view; stop releases the player and hides the panel. The playing flag and the child views
 * are exposed through static accessors so those listeners can read and toggle them. The panel
 * consumes every touch that reaches it.
 */
package com.evbevan.quicknote.ui.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.szqd.quicknote.R;

import unnamed.AudioPlayer;
import unnamed.PlaybackCallback;
import unnamed.PlayerPreparedListener;
import unnamed.PlayerProgressListener;
import unnamed.PlayerStopClickListener;
import unnamed.PlayerTimeListener;
import unnamed.PlayPauseClickListener;

public class RecordPlayerView extends RelativeLayout {

	private ImageView stopView;
	private ViewGroup playerLayout;
	private TextView countText;
	private AudioProgressBar progressBar;
	private PlaybackCallback player;
	private Button switchButton;
	/**
	 * Starts true and is changed only through setPlaying.
	 */
	private boolean playing = true;
	
	public RecordPlayerView(Context context) {
		super(context);
	}
	
	public RecordPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		progressBar	= (AudioProgressBar)findViewById(R.id.record_player_bar);
		stopView	= (ImageView)findViewById(R.id.record_player_stop);
		playerLayout= (ViewGroup)findViewById(R.id.layout_record_player);
		switchButton= (Button)findViewById(R.id.record_player_switch);
		countText	= (TextView)findViewById(R.id.record_player_count);
		
		switchButton.setOnClickListener(new PlayPauseClickListener(this));
		stopView.setOnClickListener(new PlayerStopClickListener(this));
	}
	
	/** 开始播放 */
	public final void play(String message,String type) {
		// The current player is paused and released before another is chosen. The type match is
		// exact and case-sensitive, so "WAV" takes the AudioPlayer branch, and a null type throws.
		if (null != player) {
			player.onPause();
			player.onRelease();
			player = null;
		}
		if (type.equals("pcm") || type.equals("wav")) {
			player = AudioTrackPlayer.getInstance();
		} else {
			player	= AudioPlayer.getInstance();
		}
		player.bindProgressBar(progressBar);
		player.onMessage(message);
		
		progressBar.listener = player;
		player.setErrorListener(new PlayerPreparedListener(this));
		player.setTimeListener(new PlayerTimeListener(this));
		// The counter is reset to "00:00" for the new file.
		countText.setText(formatTime(0));
		player.setCompletionListener(new PlayerProgressListener(this));
		player.onStop();
	}
	
	public final void stop() {
		if (null != player) {
			player.onPause();
			player.onRelease();
			player = null;
		}
		setVisibility(GONE);
	}
	
	/** 格式化时长 */
	public static String formatTime(int seconds) {
		// 125 seconds gives "02:05" and 3600 gives "01:00:00"; hours above 99 are printed without
		// padding.
		StringBuilder builder = new StringBuilder();
		int minute = 0, hour = 0;
		if (60 <= seconds) {
			minute = seconds / 60;
			seconds %= 60;
		}
		if (minute >= 60) {
			hour = minute / 60;
			minute %= 60;
		}
		if (hour != 0) {
			if (hour < 10) {
				builder.append(0);
				builder.append(hour);
			} else {
				builder.append(hour);
			}
			builder.append(":");
		}
		
		if (minute < 10) {
			builder.append(0);
			builder.append(minute);
		} else {
			builder.append(minute);
		}
		builder.append(":");
		
		if (seconds < 10) {
			builder.append(0);
			builder.append(seconds);
		} else {
			builder.append(seconds);
		}
		return builder.toString();
	}
	
	public static void resetTheme() {
	}
	
	/**
	 * Returning true consumes each touch, so taps on the panel do not reach views behind it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public static ViewGroup getPlayerLayout(RecordPlayerView v) {
		return v.playerLayout;
	}

	public static PlaybackCallback getPlayer(RecordPlayerView v) {
		return v.player;
	}

	public static boolean isPlaying(RecordPlayerView v) {
		return v.playing;
	}

	public static void setPlaying(RecordPlayerView v, boolean playing) {
		v.playing = playing;
	}

	public static Button getSwitchButton(RecordPlayerView v) {
		return v.switchButton;
	}

	public static TextView getCountText(RecordPlayerView v) {
		return v.countText;
	}

}
