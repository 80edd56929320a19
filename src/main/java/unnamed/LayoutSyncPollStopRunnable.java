/*
 * Posted by LayoutSyncPollTask through the layout's handler to cancel its rotate animation on that
 * handler's thread.
 */
package unnamed;

final class LayoutSyncPollStopRunnable implements Runnable {
    final LayoutSyncPollTask task;

    LayoutSyncPollStopRunnable(LayoutSyncPollTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.animation.cancel();
    }
}
