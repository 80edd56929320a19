/*
 * Single-layer LayerDrawable around any drawable that forwards every state change to its
 * BackButton, then returns the layer's own result.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.evbevan.quicknote.ui.BackButton;

public final class BackButtonLayerDrawable extends LayerDrawable
{

	final BackButton backButton;

	public BackButtonLayerDrawable(final BackButton button,
			final Drawable drawable)
	{
		super(new Drawable[]
			{ drawable });
		this.backButton = button;
	}

	@Override
	protected boolean onStateChange(final int[] stateSet)
	{
		backButton.onDrawableStateChanged(this, stateSet);
		return super.onStateChange(stateSet);
	}

	@Override
	public boolean isStateful()
	{
		// Must stay true, or Android never calls onStateChange and the button gets no updates.
		return true;
	}
}
