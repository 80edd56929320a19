/*
 * Behaves the same as ItemSetXRunnable: applies the captured x to the sliding thread's view when
 * run.
 */
package unnamed;

final class ItemSetXRunnableAlt implements Runnable {

    final ItemSlideThread thread;
    final float x;

    ItemSetXRunnableAlt(ItemSlideThread thread, float x) {
        this.thread = thread;
        this.x = x;
    }
    
    @Override
    public final void run() {
        thread.view.setX(x);
    }
}
