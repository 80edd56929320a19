/*
 * Posted by SyncPollTask through the fragment's handler to cancel its rotate animation on that
 * handler's thread.
 */
package unnamed;

final class SyncPollStopRunnable implements Runnable {
    final SyncPollTask task;

    SyncPollStopRunnable(SyncPollTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.animation.cancel();
    }
}
