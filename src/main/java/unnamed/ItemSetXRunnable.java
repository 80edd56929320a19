/*
 * Applies the captured x to the sliding thread's view when run after being posted to it.
 */
package unnamed;

final class ItemSetXRunnable implements Runnable {
    final ItemSlideThread thread;
    final float x;

    ItemSetXRunnable(ItemSlideThread thread, float x) {
        this.thread = thread;
        this.x = x;
    }
    
    @Override
    public final void run() {
        thread.view.setX(x);
    }
}
