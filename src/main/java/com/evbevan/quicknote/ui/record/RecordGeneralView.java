/*
 * Drives the recording panel: after inflation it sizes its inner layouts from the screen width and
 * passes each button click and the panel's own touches to listener objects that hold a reference
 * back to it. The MediaRecorder, the per-second Timer, the output file and the elapsed-second
 * count sit in public fields and static accessors, so those listener and timer objects can read
 * and change them. A non-null timer marks a running recording, and null marks a paused or ended
 * one. discard deletes the file, while finishRecording reports its path and duration to
 * recordListener; both release the recorder and hide the panel.
 */
package com.evbevan.quicknote.ui.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.szqd.quicknote.R;

import java.io.File;
import java.util.Timer;

import unnamed.RecordCancelClickListener;
import unnamed.GlobalState;
import unnamed.NoTouchRecordListener;
import unnamed.PauseClickListener;
import unnamed.PermissionCheckTimerTask;
import unnamed.RecordSavedCallback;
import unnamed.PauseResumeClickListener;

public class RecordGeneralView extends LinearLayout {
	private ImageView logoView;
	public TextView timeText;
	private Button pauseButton;
	public Timer timer;
	public MediaRecorder recorder;
	private LinearLayout recordLayout, leftLayout, rightLayout;
	private Button okButton, cancelButton;
	/**
	 * Created with the view, so it posts to the looper of the thread that built the view.
	 */
	public Handler handler = new Handler();
	public File recordFile	;
	public int elapsedSeconds = 0;
	public RecordSavedCallback recordListener;
	
	public RecordGeneralView(Context context) {
		this(context, null);
	}
	
	public RecordGeneralView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		logoView	= (ImageView)this.findViewById(R.id.img_record_logo);
		timeText	= (TextView)this.findViewById(R.id.txt_record_time);
		pauseButton	= (Button)this.findViewById(R.id.img_record_pause);
		
		recordLayout = (LinearLayout)this.findViewById(R.id.layout_record);
		leftLayout	= (LinearLayout)this.findViewById(R.id.layout_left);
		rightLayout	= (LinearLayout)this.findViewById(R.id.layout_right);
		
		okButton= (Button)this.findViewById(R.id.btn_ok);
		cancelButton= (Button)this.findViewById(R.id.btn_cancel);
		
		// The panel is 85% of the screen width, split two thirds to the left column and one third
		// to the right; on a 1080-pixel screen that is 918, 612 and 306.
		int width = (int)(getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
		LinearLayout.LayoutParams params = (LayoutParams) recordLayout.getLayoutParams();
		params.width = width;
		recordLayout.setLayoutParams(params);
		
		params = (LayoutParams) leftLayout.getLayoutParams();
		params.width = width * 2 / 3;
		leftLayout.setLayoutParams(params);
		
		params = (LayoutParams) rightLayout.getLayoutParams();
		params.width = width / 3;
		rightLayout.setLayoutParams(params);
		
		okButton.setOnClickListener(new PauseClickListener(this));
		cancelButton.setOnClickListener(new RecordCancelClickListener(this));
		pauseButton.setOnClickListener(new PauseResumeClickListener(this));
		setOnTouchListener(new NoTouchRecordListener(this));
	}
	
	/** 格式化时长 */
	public static String formatTime(int seconds) {
		// Splits the count into hours, minutes and seconds and zero-pads each to two digits; the
		// hour field appears only when non-zero, so 59 gives "00:59" and 3725 gives "01:02:05".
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


	public final void discard() {
		if (null != recordFile && recordFile.exists()) {
			recordFile.delete();
		}
		GlobalState.getInstance().active = false;
		setVisibility(GONE);
		releaseRecorder();
	}

	/** 释放MediaRecorder */
	private void releaseRecorder() {
		// Both resources are set to null after release, so a second call does nothing; stop has to
		// come before release.
		if (null != recorder) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// 未录到数据时stop会抛出异常，忽略
			}
			recorder.release();
			recorder = null;
		}
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}
	
	/** 完成录制 */
	public final void finishRecording() {
		// recordListener and recordFile must be set before this runs, or the callback line throws;
		// the recorder is stopped first so the file is finalized before its path is handed on.
		GlobalState.getInstance().active = false;
		releaseRecorder();
		setVisibility(GONE);
		recordListener.onRecordSaved(recordFile.toString(), elapsedSeconds);
	}

	public static void incrementSeconds(RecordGeneralView view) {
		view.elapsedSeconds++;
	}

	public static int getSeconds(RecordGeneralView view) {
		return view.elapsedSeconds;
	}

	public static TextView getTimeText(RecordGeneralView view) {
		return view.timeText;
	}

	public static File getRecordFile(RecordGeneralView view) {
		return view.recordFile;
	}

	/** The pause button: pauses the recording and its timer, or resumes both. */
	public static void toggleRecording(RecordGeneralView view) {
		// With no recorder there is nothing to pause. A cancelled java.util.Timer cannot be
		// rescheduled, so resuming builds a new one whose task first runs one second later and
		// then every second.
		if (view.recorder == null) {
			return;
		}
		if (view.timer != null) {
			view.recorder.pause();
			view.timer.cancel();
			view.timer = null;
		} else {
			view.recorder.resume();
			view.timer = new Timer();
			view.timer.schedule(new PermissionCheckTimerTask(view), 1000L, 1000L);
		}
	}

}
