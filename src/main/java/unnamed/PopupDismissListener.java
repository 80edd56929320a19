/*
 * Marks the flash panel as hidden whenever its popup is dismissed, matching PanelClickListener,
 * which marks it shown.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evbevan.quicknote.ui.camera.CameraNoteActivity;

/**
 * 点击闪光弹出面板的状态默认点击模式
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
	final CameraNoteActivity activity;

	public PopupDismissListener(CameraNoteActivity activity) {
		this.activity = activity;
	}
	
	public final void onDismiss() {
		CameraNoteActivity.setFlashPanelShown(activity, false);
	}
}
