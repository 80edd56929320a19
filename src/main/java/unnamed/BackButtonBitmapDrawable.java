/*
 * Bitmap drawable that reports each state change to its BackButton before the normal handling
 * runs, and declares itself stateful so the view hosting it passes state sets such as pressed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.evbevan.quicknote.ui.BackButton;

public final class BackButtonBitmapDrawable extends BitmapDrawable {

	final BackButton backButton;

	public BackButtonBitmapDrawable(final BackButton button,
			final Bitmap bitmap) {
		super(bitmap);
		this.backButton = button;
	}

	@Override
	protected boolean onStateChange(final int[] stateSet) {
		backButton.onDrawableStateChanged(this, stateSet);
		return super.onStateChange(stateSet);
	}

	@Override
	public boolean isStateful() {
		return true;
	}
}
