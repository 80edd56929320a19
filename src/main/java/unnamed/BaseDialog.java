/*
 * Base for dialogs built from a layout resource with the app's dialog theme; they cannot be
 * dismissed by the back key or an outside touch, and on creation they are centred at 87% of the
 * screen width.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.szqd.quicknote.R;

public abstract class BaseDialog extends Dialog {
	private BaseDialog(Context context, int resLayout, byte canCancel) {
		super(context, R.style.theme_dialog);
		setContentView(resLayout);
		// Cancelling is turned off in the constructor, so a subclass that wants it must turn it
		// back on after calling super.
		super.setCancelable(false);
		super.setCanceledOnTouchOutside(false);

	}

	public BaseDialog(Context context, int resLayout) {
		this(context, resLayout, (byte) 0);
	}

	public static String tag = "QueryParkingTicketStatus";
	Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyWidthRatio(0.87f);
	}

	/**
	 * 指定宽度比和居中
	 * 
	 * @param percent
	 *            宽度占屏幕宽度的比例
	 */
	public void applyWidthRatio(float percent) {
		// 指定width
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		dialogWindow.setGravity(Gravity.CENTER);
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// The cast truncates: a 1080-pixel-wide screen at 0.87 gives 939.6, stored as 939.
		p.width = (int) (dm.widthPixels * percent);

		dialogWindow.setAttributes(p);
	}

}
