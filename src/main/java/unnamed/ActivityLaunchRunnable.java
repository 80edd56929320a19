/*
 * Runnable that, when run on the fragment's handler, starts the owner thread's stored intent from
 * its fragment and asks for a result.
 */
package unnamed;

final class ActivityLaunchRunnable implements Runnable {
	final ActivityLaunchThread owner;

	ActivityLaunchRunnable(ActivityLaunchThread same) {
		owner = same;
	}

	public final void run() {
		owner.fragment.startActivityForResult(owner.intent,
				owner.requestCode);
	}
}
