/*
 * Dialog that shows a name and a message field, and on confirm hands the typed message to an
 * InputCallback. messageInput is assigned in onCreate, so getMessageText and the posted setters
 * need onCreate to have run first.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.szqd.quicknote.R;

/**
 * 好友添加对话提示框
 * 
 */
public final class BuddyAddDialog extends BaseDialog {
	
	private String name;
	EditText messageInput;
	
	InputCallback listener;
	/**
	 * This Handler is bound to the thread that builds the dialog, and setMessageText posts through
	 * it. The text is therefore set later on that thread, not during the call.
	 */
	Handler handler = new Handler();

	public BuddyAddDialog(Context context, String name, InputCallback callback) {
		super(context, R.layout.buddy_add_dialog);
		this.name = name;
		this.listener = callback;
	}

	public final void setMessageText(String msg) {
		handler.post(new DialogMessageSetter(this, msg));
	}
	
	public final String getMessageText() {
		return messageInput.getText().toString();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView nameView = (TextView) findViewById(R.id.buddy_add_dialog_name);
		nameView.setText(name);
		findViewById(R.id.buddy_add_dialog_positive).setOnClickListener(new BuddyAddPositiveListener(this));
		findViewById(R.id.buddy_add_dialog_negative).setOnClickListener(new BuddyAddNegativeListener(this));
		messageInput = (EditText) findViewById(R.id.buddy_add_dialog_msg);
		messageInput.setOnKeyListener(new EnterKeyListener(this));
	}
	
}
