/*
 * Animates a LinearLayout child's bottom margin to slide it in (mode 1) or out (any other mode).
 * The view must already be measured and must use LinearLayout.LayoutParams.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public final class SlideAnimation extends Animation {
	
	
	public SlideAnimation(View target, int mode) {
		super();
		this.target = target;
		height = this.target.getMeasuredHeight();
		params = (LinearLayout.LayoutParams)this.target.getLayoutParams();
		this.mode = mode;
		// The starting margin is set at construction: fully below (−height) for mode 1, flush (0)
		// otherwise.
		if (this.mode == 1) {
			params.bottomMargin = (-height);
		} else {
			params.bottomMargin = 0;
		}
		target.setVisibility(View.VISIBLE);
		this.target.requestLayout();
	}

	private int height;
	private View target;
	private int mode;
	private LinearLayout.LayoutParams params;
	
	@Override
	protected final void applyTransformation(float progress, Transformation transformation) {
		super.applyTransformation(progress, transformation);
		if (progress < 1.0F) {
			if (mode == 1) {
				// With height 400 at progress 0.25, mode 1 gives −300 and the slide-out gives
				// −100.
				params.bottomMargin = (-height + (int)(progress * height));  
				target.requestLayout();
			} else {
				params.bottomMargin = (-(int)(progress * height));
				target.requestLayout();
			}
		} else {
			if (mode == 1) {
				params.bottomMargin = 0;
				target.requestLayout();
			} else {
				// The slide-out ends with the view hidden and the margin parked at −height, ready
				// for the next slide-in.
				target.setVisibility(View.GONE);
				params.bottomMargin = (-height);
				target.requestLayout();
			}
		}
	}
}
