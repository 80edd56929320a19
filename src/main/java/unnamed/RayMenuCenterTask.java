package unnamed;

import com.evbevan.quicknote.ui.capricorn.RayMenu;

/**
 * Runnable that positions the menu's center button horizontally.
 */
public final class RayMenuCenterTask implements Runnable {

    final RayMenu menu;

    public RayMenuCenterTask(RayMenu menu) {
        super();

        this.menu = menu;
    }

    @Override
    public final void run() {
        // Compute the button's target x and move the button there if it differs
        RayMenu.setCenterTargetX(menu, (RayMenu.getMenuLeft(menu) - RayMenu.getCenterButton(menu).getMeasuredWidth()) / 2 + RayMenu.getMenuLeft(menu));
        if(RayMenu.getCenterTargetX(menu) != RayMenu.getCenterButton(menu).getX()) {
            RayMenu.getCenterButton(menu).setX(RayMenu.getCenterTargetX(menu));
        }
    }
}
