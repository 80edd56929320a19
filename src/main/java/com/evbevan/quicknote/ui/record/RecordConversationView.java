/*
 * Records microphone audio as raw 16 kHz mono 16-bit PCM into a timestamped file, then can show a
 * record-to-text panel that sends the file for speech recognition, with the text landing in an
 * editable field. startRecording opens an AudioRecord and starts ResetViewTask on a new thread.
 * writeRecordingToFile drains the recorder into the file while the recording flag stays set, and
 * stopRecording clears that flag and frees the recorder. startRecognizing, finishConversation and
 * cancelRecording each cancel the timer, stop recording and hide the sub-panels.
 * finishConversation then reports the file path, text and 59 minus elapsed seconds to
 * resultCallback, while cancelRecording deletes the file.
 */
package com.evbevan.quicknote.ui.record;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.theme.ThemeButtonView;
import com.evbevan.quicknote.ui.theme.ThemeEditView;
import com.evbevan.quicknote.ui.theme.ThemeImageView;
import com.evbevan.quicknote.ui.theme.ThemeTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;

import unnamed.AudioUploadTask;
import unnamed.DrawableLoader;
import unnamed.FileUtils;
import unnamed.LogUtil2;
import unnamed.NoTouchListener;
import unnamed.ConversationRecognizerCallback;
import unnamed.RecognizerInitCallback;
import unnamed.RecordFinishedCallback;
import unnamed.ResetViewTask;
import unnamed.SaveClickListener;

public class RecordConversationView extends LinearLayout {

	public int requestCode = -1;
	public boolean converting;
	/**
	 * The write loop reads this on its own thread while stopRecording clears it, hence volatile.
	 */
	private volatile boolean recording;
	public boolean stopping;
	public Handler handler = new Handler();
	/**
	 * startRecording sets this, and writeRecordingToFile uses it as both the buffer size and the
	 * read length. Recording must therefore be started before that loop runs.
	 */
	private int bufferSize=0;
	private static int sampleRate = 16000;
	private static int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	public File audioFile;
	private AudioRecord audioRecord;
	public Timer timer;
	/**
	 * The time shown by startRecognizing and the duration passed by finishConversation are both 59
	 * minus this value; 20 gives 39.
	 */
	public int elapsedSeconds;
	private FrameLayout recordLayout;
	public LinearLayout inputPanel;
	private LinearLayout recordPanel;
	private LinearLayout recordToTxtLayout;
    public TextView statusText;
    private Button controlButton;
    public EditText conversationEdit;
    private TextView typeText;
    private TextView timeText;
    
    public RecordConversationView(Context context) {
		this(context, null);
	}
    public RecordConversationView(Context context,AttributeSet attrs){
    	super(context, attrs);
    	// Initialises the iFlytek speech SDK with an app id before any recognizer is created. The
    	// one-argument constructor reaches this through the delegation above.
    	SpeechUtility.createUtility(context, "appid=" + "YOUR_APP_ID");
    }
    public RecordFinishedCallback resultCallback;
	public Thread recognizeThread;
	private SpeechRecognizer recognizer;
	public RecognizerListener recognizerListener =
			new ConversationRecognizerCallback(this);
	private InitListener initListener = new RecognizerInitCallback(this);
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.recordLayout = (FrameLayout) findViewById(R.id.layout_record);
		int screenWidthPixels = (int) (getContext().getResources()
				.getDisplayMetrics().widthPixels * 0.85);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recordLayout
				.getLayoutParams();
		layoutParams.width = screenWidthPixels;
		recordLayout.setLayoutParams(layoutParams);
		this.setOnTouchListener(new NoTouchListener(this));
		// 皮肤改变
		Context context = this.getContext();
		// Each sub-layout is themed only if it is found. The record-to-text layout may exist only
		// after startRecognizing inflates its stub, so it can be skipped here.
		View layout1 = findViewById(R.id.layout_move_down);
		if (layout1 != null) {
			View ic_record_linearlayout = findViewById(R.id.ic_record_linearlayout);
			Drawable background = DrawableLoader.loadDrawable(context,
					R.drawable.ic_record_bg, "ic_record_bg.png");
			ic_record_linearlayout.setBackgroundDrawable(background);
			View imgLogo = findViewById(R.id.img_recored_consersation_logo);
			View img = findViewById(R.id.img_recored_consersation_rotato);
			View txt = findViewById(R.id.txt_record_time);
			ThemeButtonView btn = (ThemeButtonView) findViewById(R.id.btn_control);
			Drawable normal = DrawableLoader.loadDrawable(context,
					R.drawable.ic_record_songshou_bg_n,
					"ic_record_songshou_bg_n.png");
			Drawable pressed = DrawableLoader.loadDrawable(context,
					R.drawable.ic_record_songshou_bg_p,
					"ic_record_songshou_bg_p.png");
			btn.setStateDrawables(normal, pressed);
		}
		// 录音转文字
		View layout2 = findViewById(R.id.layout_record_to_txt);
		if (layout2 != null) {
			ThemeTextView recoderTime = (ThemeTextView) findViewById(R.id.txt_recoder_time);
			Drawable reImage = DrawableLoader.loadDrawable(context,
					R.drawable.ic_record_conversation_change,
					"ic_record_conversation_change.png");
			recoderTime.setLeftDrawable(reImage);
			View conversationType = findViewById(R.id.txt_conversation_type);
			ThemeEditView converEdit = (ThemeEditView) findViewById(R.id.edt_conversation);
			Drawable bg = DrawableLoader.loadDrawable(context,
					R.drawable.ic_recorder_et_bg,
					"ic_recorder_et_bg.png");
			converEdit.setThemeBackground(bg);
			ThemeButtonView btn = (ThemeButtonView) findViewById(R.id.btn_control);
			Drawable normal = DrawableLoader.loadDrawable(context,
					R.drawable.ic_record_songshou_bg_n,
					"ic_record_songshou_bg_n.png");
			Drawable pressed = DrawableLoader.loadDrawable(context,
					R.drawable.ic_record_songshou_bg_p,
					"ic_record_songshou_bg_p.png");
			btn.setStateDrawables(normal, pressed);
		}
		
		View layout = findViewById(R.id.layout_conversation_ganeral);
		if (layout != null) {
			View ic_record_linearlayout = findViewById(R.id.ic_record_linearlayout);
			Drawable background = DrawableLoader.loadDrawable(context,
					R.drawable.ic_record_bg, "ic_record_bg.png");
			ic_record_linearlayout.setBackgroundDrawable(background);
			
			ThemeImageView img = (ThemeImageView) findViewById(R.id.ic_record_conversation_change_image);
			Drawable  imagebg = DrawableLoader.loadDrawable(context,
					R.drawable.ic_record_conversation_change,
					"ic_record_conversation_change.png");
			img.setStateDrawables(imagebg,null);
			
			View txt_recorder_time = findViewById(R.id.txt_recorder_time);
			ThemeButtonView btn_cancel = (ThemeButtonView) findViewById(R.id.btn_cancel);
			Drawable normal = DrawableLoader.loadDrawable(context,
					R.drawable.ic_record_left_n, "ic_record_left_n.png");
			Drawable pressed = DrawableLoader.loadDrawable(context,
					R.drawable.ic_record_left_p, "ic_record_left_p.png");
			btn_cancel.setStateDrawables(normal, pressed);
			ThemeButtonView btn_ok = (ThemeButtonView) findViewById(R.id.btn_ok);
			Drawable normal1 = DrawableLoader.loadDrawable(context,
					R.drawable.ic_record_right_n, "ic_record_right_n.png");
			Drawable pressed1 = DrawableLoader.loadDrawable(context,
					R.drawable.ic_record_right_p, "ic_record_right_p.png");
			btn_ok.setStateDrawables(normal1, pressed1);
		}
	}
    public final void startRecognizing() {
		// While the current recognizer is listening, the call does nothing. Otherwise a new
		// recognizer is created every time.
		if (recognizer != null && recognizer.isListening()) {

		} else {
			LogUtil2.logError("show", "showRecordToText");
			recognizer = SpeechRecognizer.createRecognizer(getContext(),
					initListener);
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			// Stopping clears the recording flag so the write loop stops adding to audioFile
			// before its path is sent for recognition.
			stopRecording();
			resetViews();
			recordToTxtLayout = (LinearLayout) findViewById(R.id.layout_record_to_txt);
			// The stub is inflated on first use; later calls find the inflated layout by id and
			// reuse it.
			if (recordToTxtLayout == null) {
				ViewStub stub = (ViewStub) findViewById(R.id.viewstub_record_to_txt);
				recordToTxtLayout = (LinearLayout) stub.inflate();
			}
            controlButton=(Button)recordToTxtLayout.findViewById(R.id.btn_control);
            typeText=(TextView)recordToTxtLayout.findViewById(R.id.txt_conversation_type);
            timeText=(TextView)recordToTxtLayout.findViewById(R.id.txt_recoder_time);
			timeText.setText(" "+RecordGeneralView.formatTime(59 - elapsedSeconds) );
			conversationEdit = (EditText) recordToTxtLayout
					.findViewById(R.id.edt_conversation);
			conversationEdit.setHint("正在转换...");
			typeText.setText("正在转化...");
			conversationEdit.setText("");
			// The control button stays disabled and greyed while conversion runs.
			controlButton.setEnabled(false);
			controlButton.setTextColor(Color.parseColor("#e7e7e7"));
			recordToTxtLayout.setVisibility(RecordConversationView.VISIBLE);
			// audioFile must already be set, as writeRecordingToFile does; otherwise this throws
			// NullPointerException.
			String audioPath_radio = this.audioFile.toString();
			// Upload and recognition run on a separate thread so this method returns at once. The
			// thread is kept in recognizeThread.
			recognizeThread = new Thread(new AudioUploadTask(this,audioPath_radio));
			recognizeThread.start();// 线程
			controlButton.setOnClickListener(new SaveClickListener(this));
		}
	}
	public final void finishConversation() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		stopRecording();
		resetViews();
		setVisibility(GONE);

		// The text stays null if the record-to-text panel was never shown or cancelRecording
		// dropped the field.
		String conversation = null;
		if (conversationEdit != null) {
			conversation = this.conversationEdit.getText().toString();
		}
		if (resultCallback != null) {
			resultCallback.onRecordFinished(audioFile.toString(),conversation,
					59
					- elapsedSeconds);
			// Cleared after one call, so a callback receives at most one result.
			resultCallback = null;
		}
	}
	public final void cancelRecording() {
		// Discards the recording by deleting its file. conversationEdit is dropped below, so a
		// later finishConversation reports no text.
		if (this.audioFile != null && this.audioFile.exists()) {
			this.audioFile.delete();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		stopRecording();
		resetViews();
		setVisibility(GONE);
		this.conversationEdit = null;
	}
	public final void resetViews() {
		// Hides each panel and drops its reference, so later code must look the views up again.
		// statusText is cleared along with them.
		if (this.recordPanel != null) {
			this.recordPanel.setVisibility(View.GONE);
			this.recordPanel = null;
		}
		if (this.inputPanel != null) {
			this.inputPanel.setVisibility(View.GONE);
			this.inputPanel = null;
		}
		if (this.recordToTxtLayout != null) {
			this.recordToTxtLayout.setVisibility(View.GONE);
			this.recordToTxtLayout = null;
		}
		this.statusText = null;
	}
	public final boolean startRecording() {
		// Uses the platform's minimum buffer for 16 kHz mono PCM16. audioSource already holds the
		// microphone because field initialisers run before any method call.
		bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
				audioFormat);
		audioRecord = new AudioRecord(
				audioSource, sampleRate, channelConfig, audioFormat, bufferSize);

		// startRecording throws IllegalStateException when the recorder did not initialise, for
		// example without microphone permission. In that case the user is told and the recording
		// is cancelled.
		try {
			this.audioRecord.startRecording();
		} catch (Exception e) {
			Toast.makeText(getContext(), "获取录音权限失败", Toast.LENGTH_SHORT).show();
			this.cancelRecording();
			return false;
		}

		this.recording = true;
		ResetViewTask resetViewTask=new ResetViewTask(this);
		Thread resetViewThread=new Thread(resetViewTask);
		resetViewThread.start();
		return true;
	}
	/**
	 * Blocks the calling thread. It writes a new timestamped .pcm file in the radios directory and
	 * copies each positive-length read from the recorder into it until the recording flag is
	 * cleared.
	 */
	public static void writeRecordingToFile(RecordConversationView owner) {
		int read = 0;
		FileOutputStream stream = null;
		try {
			byte audioBuffer[] = new byte[owner.bufferSize];
			try {
				String path = FileUtils.getDirectory(owner.getContext(), "radios");
				owner.audioFile = new File(path, RecordView.createTimestampName() + ".pcm");
				// A leftover file with the same name is deleted before writing starts.
				if (owner.audioFile.exists()) {
					owner.audioFile.delete();
				}
				stream = new FileOutputStream(owner.audioFile);
				while (owner.recording) {
					read = owner.audioRecord.read(audioBuffer, 0, owner.bufferSize);
					// Reads that return an error code or no data are skipped. Any other result
					// writes the bytes read.
					if (read > 0) {
						try {
							stream.write(audioBuffer, 0, read);
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						continue;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			// The stream is closed however the loop or setup ends.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	private void stopRecording() {
		// Does nothing when no recorder exists. The flag is cleared first so the write loop exits,
		// and errors from stop or release are ignored so the recorder reference is still dropped.
		if (this.audioRecord != null) {
			this.recording = false;
			try {
				this.audioRecord.stop();
			} catch (Exception ex) {

			}
			try {
				this.audioRecord.release();
			} catch (Exception ex) {

			}
			this.audioRecord = null;
		}
	}
	 private int audioSource = MediaRecorder.AudioSource.MIC;
	byte[] chunkBuffer = new byte[1280];

	/**
	 * These static accessors hand private views and the recognizer to code that holds a reference
	 * to this view.
	 */
	public static SpeechRecognizer getRecognizer(RecordConversationView view) {
		return view.recognizer;
	}

	public static EditText getConversationEdit(RecordConversationView view) {
		return view.conversationEdit;
	}

	public static Button getControlButton(RecordConversationView view) {
		return view.controlButton;
	}

	public static TextView getTypeText(RecordConversationView view) {
		return view.typeText;
	}

}
