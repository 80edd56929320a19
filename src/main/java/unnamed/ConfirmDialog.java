/*
 * Two-button confirm dialog. Set the message, the labels and the listener before it is shown,
 * because onCreate reads them once; the OK and cancel views then call the listener's onConfirm or
 * onCancel.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.szqd.quicknote.R;

public final class ConfirmDialog extends BaseDialog {
	public DialogButtonCallback listener;
	private TextView okButton;
	private TextView cancelButton;
	public String message;
	public String okLabel;
	public String cancelLabel;
	private TextView contentView;

	public ConfirmDialog(Context context) {
		super(context, R.layout.common_dialog_layout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the window background so only the layout's own background shows.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		contentView = (TextView) this.findViewById(R.id.content_textview);
		contentView.setText(message);
		this.okButton = (TextView) this.findViewById(R.id.dialog_txt_ok);
		this.cancelButton = (TextView) this.findViewById(R.id.dialog_txt_cancel);
		
		// Both labels are replaced only when okLabel is non-empty; otherwise the layout's defaults
		// stay, even when cancelLabel is set.
		if (!TextUtils.isEmpty(okLabel)) {
			okButton.setText(okLabel);
			cancelButton.setText(cancelLabel);
		}

		okButton.setOnClickListener(new OkClickListener(this));
		cancelButton.setOnClickListener(new ConfirmDialogCancelListener(this));
		setOnKeyListener(new DialogKeyListener(this));
	}

}
