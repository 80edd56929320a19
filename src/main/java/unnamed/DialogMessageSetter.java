/*
 * Runnable posted by setMessageText that fills the dialog's message input and puts the cursor
 * after the last character.
 */
package unnamed;

final class DialogMessageSetter implements Runnable {

	final BuddyAddDialog dialog;
	final String text;

	DialogMessageSetter(BuddyAddDialog dialog, String text) {
		super();
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public final void run() {
		this.dialog.messageInput.setText(this.text);
		this.dialog.messageInput.setSelection(this.text.length());
	}

}
