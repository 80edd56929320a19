/*
 * Maps t to (t-1)^5 + 1, so 0 gives 0, 1 gives 1, and 0.5 already gives 0.96875: fast at the
 * start, slow at the end.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class QuartOutInterpolator implements Interpolator {
	@Override
	public final float getInterpolation(float t) {
		t -= 1.0f;
		return t * (t * t * t * t) + 1.0f;
	}
}
