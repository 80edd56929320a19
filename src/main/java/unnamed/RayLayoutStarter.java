/*
 * Runnable that, when run, tells the owning listener's RayLayout that its child animations have
 * ended.
 */
package unnamed;

import com.evbevan.quicknote.ui.capricorn.RayLayout;

final class RayLayoutStarter implements Runnable {
	final RayItemAnimationListener owner;

	RayLayoutStarter(RayItemAnimationListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		RayLayout.onChildAnimationsEnd(owner.layout);
	}
}
