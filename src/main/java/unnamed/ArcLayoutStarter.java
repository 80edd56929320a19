/*
 * Runnable that, when run, tells the owning listener's ArcLayout that its child animations have
 * ended.
 */
package unnamed;

import com.evbevan.quicknote.ui.capricorn.ArcLayout;

final class ArcLayoutStarter implements Runnable {
	final ArcItemAnimationListener owner;

	ArcLayoutStarter(ArcItemAnimationListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		ArcLayout.onChildAnimationsEnd(owner.layout);
	}
}
