/*
 * Starts a first-pass BuddyListLoadTask for the fragment, which reads stored buddies and then
 * schedules the network pass.
 */
package unnamed;

import com.evbevan.quicknote.ui.buddy.BuddyFragment;

public final class LocalBuddyLoadRunnable implements Runnable {
    final BuddyFragment fragment;

    public LocalBuddyLoadRunnable(BuddyFragment buddy) {
        fragment = buddy;
    }

    @Override
    public final void run() {
        new BuddyListLoadTask(fragment, fragment.getActivity(), false).start();
    }
}
