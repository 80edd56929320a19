/*
 * Posted by a first-pass BuddyListLoadTask; starts a task with localOnly true for the same
 * fragment, which fetches buddies from the service.
 */
package unnamed;

final class NetworkBuddyLoadRunnable implements Runnable {
    final BuddyListLoadTask task;

    NetworkBuddyLoadRunnable(BuddyListLoadTask buddylistloadtask) {
        task = buddylistloadtask;
    }

    @Override
    public final void run() {
        new BuddyListLoadTask(task.fragment, task.fragment.getActivity(), true).start();
    }
}
