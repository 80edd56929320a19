/*
 * Slides an item view to the right on a background thread, 10 pixels per step every 20 ms, and
 * posts each new x to the view.
 */
package unnamed;

import com.evbevan.quicknote.ui.buddy.ItemNormalView;

public final class ItemSlideThread extends Thread {

    final ItemNormalView view;

    ItemSlideThread(ItemNormalView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // isAnimating stays false while sliding and is set to true once maxX is reached.
        view.isAnimating = false;
        float currentX;
        
        while (true) {
            // Each step rereads the view's x. Starting from 0 with maxX 25, the steps are 10 and
            // 20; then 30 is clamped to 25 and the loop ends.
            currentX = view.getX() + 10;
            if (currentX > view.maxX) {
                currentX = view.maxX;
                view.post(new ItemSetXRunnable(this, currentX));
                view.isAnimating = true;
                break;
            }
            view.post(new ItemSetXRunnableAlt(this, currentX));
            try {
                sleep(20);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
