/*
 * On touch down, plays the toggle view's animation and gives each ArcLayout child an animation
 * moving it between its current place and its target on the arc, then flips the layout's expanded
 * flag and redraws. All positions and delays are computed from the state before the flip. The
 * touch is never consumed, so the view's other handlers still receive it.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;

import com.evbevan.quicknote.ui.capricorn.ArcLayout;
import com.evbevan.quicknote.ui.capricorn.ArcMenu;

public final class MenuToggleListener implements View.OnTouchListener {
	final ArcMenu menu;

	public MenuToggleListener(ArcMenu menu) {
		this.menu = menu;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			ArcMenu.getToggleView(menu).startAnimation(ArcMenu.createToggleAnimation(ArcMenu.getArcLayout(menu).expanded));
			ArcLayout arcLayout = ArcMenu.getArcLayout(menu);
			int itemCount = arcLayout.getChildCount();
			for (int i = 0; i < itemCount; i++) {
				ArcLayout layout = arcLayout;
				View view = layout.getChildAt(i);
				boolean isExpanded = layout.expanded;
				int expandedDiameter = layout.getWidth() - layout.childSize / 2 - layout
						.childPadding - layout.layoutPadding;
				int collapsedDiameter = layout.getHeight() - layout.childSize / 2 - layout
						.childPadding - layout.layoutPadding;
				// A radius of 0 when collapsing puts every child at the centre point; otherwise
				// each sits at layout.radius along its angle, spread evenly from fromDegrees to
				// toDegrees.
				int rangeDegrees = isExpanded ? 0 : layout.radius;
				int itemCount2 = layout.getChildCount();
				Rect startPoint = ArcLayout.computeChildFrame(expandedDiameter, collapsedDiameter, rangeDegrees,
						(layout.toDegrees - layout.fromDegrees) / (itemCount2 - 1) * i + layout.fromDegrees, layout.childSize);
				int x = startPoint.left - view.getLeft();
				int y = startPoint.top - view.getTop();
				Interpolator interpolator;
				if (layout.expanded)
					interpolator = new AccelerateInterpolator();
				else
					interpolator = new OvershootInterpolator(1.5F);
				Animation anim;
				// Items start 30 ms apart by transformed index, then the interpolator reshapes the
				// spread. Example with 4 items collapsing and index 2: startTime 60, fraction
				// 60/120 = 0.5, AccelerateInterpolator gives 0.25, so startOffset is 30 ms.
				long startTime = (long) (ArcLayout.getTransformedIndex(isExpanded, itemCount2, i) * 30.0F);
				long startOffset = (long) (30.0F * itemCount2 * interpolator
						.getInterpolation((float) startTime / (30.0F * (float) itemCount2)));
				long duration = isExpanded ? 150L : 300L;
				// Collapsing first spins the item a full turn in place and starts the move only
				// after that spin ends.
				if (isExpanded) {
					AnimationSet animationset = new AnimationSet(false);
					animationset.setFillAfter(true);
					RotateAnimation rotateanimation = new RotateAnimation(0.0F,
							360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
					rotateanimation.setStartOffset(startOffset);
					rotateanimation.setDuration(duration);
					rotateanimation
							.setInterpolator(new LinearInterpolator());
					rotateanimation.setFillAfter(true);
					animationset.addAnimation(rotateanimation);
					Animation t = new RayItemAnimation(x, y, 360F);
					t.setStartOffset(startOffset + duration);
					t.setDuration(duration);
					t.setInterpolator(interpolator);
					t.setFillAfter(true);
					animationset.addAnimation(t);
					anim = animationset;
				} else {
					Animation t = new RayItemAnimation(x, y, 0.0F);
					t.setStartOffset(startOffset);
					t.setDuration(duration);
					t.setInterpolator(interpolator);
					t.setFillAfter(true);
					anim = t;
				}
				// Only the item with the highest transformed index is marked last in its listener.
				boolean last = ArcLayout.getTransformedIndex(isExpanded, itemCount2, i) == itemCount2 - 1;
				anim.setAnimationListener(new ArcItemAnimationListener(layout, last));
				view.setAnimation(anim);
			}
			arcLayout.expanded = !arcLayout.expanded;
			arcLayout.invalidate();
		}
		return false;
	}
}
