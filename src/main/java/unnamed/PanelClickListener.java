/*
 * Opens the flash-mode panel and records it as shown; PopupDismissListener clears that flag when a
 * popup is dismissed.
 */
package unnamed;

import android.view.View;

import com.evbevan.quicknote.ui.camera.CameraNoteActivity;

/**
 * 点击闪光弹出面板的状态默认点击模式
 */
public final class PanelClickListener implements View.OnClickListener {
	
	final CameraNoteActivity activity;

	public PanelClickListener(CameraNoteActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		CameraNoteActivity.showFlashPanel(activity);
		CameraNoteActivity.setFlashPanelShown(activity, true);
	}
}
