package com.evbevan.quicknote.ui.camera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.BaseActivity;

import org.eclipse.szqd.shanji.core.Attach;

import unnamed.AttachImporter;
import unnamed.CameraController;
import unnamed.CameraHandler;
import unnamed.CameraUiController;
import unnamed.CaptureClickListener;
import unnamed.FlashModeClickListener;
import unnamed.ModeClickListener;
import unnamed.PanelClickListener;
import unnamed.PopupDismissListener;
import unnamed.SwitchCameraListener;
import unnamed.TouchFocusListener;
import unnamed.ZoomSeekBarListener;

/**
 * The camera screen. The preview runs on a SurfaceView whose holder drives CameraController; the
 * capture button hands the picture to PictureSaver, and CameraHandler closes the screen with the
 * saved file's path under "data" (RESULT_OK), or the cancel button closes it with RESULT_CANCELED.
 */
public class CameraNoteActivity extends BaseActivity {

	/** Receives PictureSaver's messages (801 saved, 291 failed). */
	public Handler handler = new CameraHandler(this);
	/** "flashmode_setting" preferences, opened by CameraUiController once flash is known. */
	public SharedPreferences flashPreferences;
	public boolean frontCamera;

	private CameraController cameraController;
	private SurfaceView surfaceView;
	private View captureButton;
	private View cancelButton;
	private View flashButton;
	private View switchCameraButton;
	private VerticalSeekBar zoomBar;
	private PopupWindow flashPanel;
	private int flashMode;
	private boolean flashPanelShown;

	public static CameraController getCameraController(CameraNoteActivity activity) {
		return activity.cameraController;
	}

	public static View getCaptureButton(CameraNoteActivity activity) {
		return activity.captureButton;
	}

	public static View getFlashButton(CameraNoteActivity activity) {
		return activity.flashButton;
	}

	public static View getSwitchCameraButton(CameraNoteActivity activity) {
		return activity.switchCameraButton;
	}

	public static VerticalSeekBar getZoomBar(CameraNoteActivity activity) {
		return activity.zoomBar;
	}

	public static int getFlashMode(CameraNoteActivity activity) {
		return activity.flashMode;
	}

	public static void setFlashMode(CameraNoteActivity activity, int mode) {
		activity.flashMode = mode;
	}

	public static void setFlashPanelShown(CameraNoteActivity activity, boolean shown) {
		activity.flashPanelShown = shown;
	}

	/**
	 * Before the other camera opens: the panel closes and the zoom goes back to 0.
	 */
	public static void prepareCameraSwitch(CameraNoteActivity activity) {
		if (activity.flashPanel != null && activity.flashPanel.isShowing()) {
			activity.flashPanel.dismiss();
		}
		activity.zoomBar.setProgress(0);
	}

	/**
	 * Shows the flash modes under the flash button; each row's tag is its mode code (0 auto, 1 on,
	 * 2 off, as CameraController reads them).
	 */
	public static void showFlashPanel(CameraNoteActivity activity) {
		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.parseColor("#cc000000"));
		PopupWindow popup = new PopupWindow(panel, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		String[] names = { "自动", "打开", "关闭" };
		for (int i = 0; i < names.length; i++) {
			TextView item = new TextView(activity);
			item.setText(names[i]);
			item.setTextColor(i == activity.flashMode ? Color.YELLOW : Color.WHITE);
			item.setPadding(30, 20, 30, 20);
			item.setTag(i);
			item.setOnClickListener(new FlashModeClickListener(activity, popup));
			panel.addView(item);
		}
		popup.setOnDismissListener(new PopupDismissListener(activity));
		activity.flashPanel = popup;
		popup.showAsDropDown(activity.flashButton);
	}

	public static void finishWithResult(CameraNoteActivity activity, int resultCode, String path) {
		Intent data = new Intent();
		data.putExtra("data", path);
		activity.setResult(resultCode, data);
		activity.finish();
	}

	/**
	 * Makes a photo note (type 2) in the category from the picture at path, its one attachment
	 * (type 2). Returns the note id.
	 */
	public static Long createPhotoNote(Context context, String path, long aid, Long cid) {
		return AttachImporter.importAttachments(context, aid, cid, 2, AttachImporter.newImportId(),
				new Object[][] { { path, 2, Attach.getSuffixName(path) } });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		cameraController = new CameraController(this, this);
		cameraController.uiCallback = new CameraUiController(this);
		setContentView(R.layout.camera_note);
	}

	@Override
	protected final void initViews() {
		surfaceView = (SurfaceView) findViewById(R.id.camera_surface);
		captureButton = findViewById(R.id.camera_capture);
		cancelButton = findViewById(R.id.camera_cancel);
		flashButton = findViewById(R.id.camera_flash);
		switchCameraButton = findViewById(R.id.camera_switch);
		zoomBar = (VerticalSeekBar) findViewById(R.id.camera_zoom);
		// Capture stays off until the surface is set up (CameraUiController enables it).
		captureButton.setEnabled(false);
		surfaceView.getHolder().addCallback(cameraController);
	}

	@Override
	protected final void initListeners() {
		captureButton.setOnClickListener(new CaptureClickListener(this));
		cancelButton.setOnClickListener(new ModeClickListener(this));
		flashButton.setOnClickListener(new PanelClickListener(this));
		switchCameraButton.setOnClickListener(new SwitchCameraListener(this));
		surfaceView.setOnTouchListener(new TouchFocusListener(this));
		zoomBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
	}

	@Override
	public void onBackPressed() {
		finishWithResult(this, RESULT_CANCELED, null);
	}
}
