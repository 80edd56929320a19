/*
 * No-op PageChangeListener, so subclasses override only the callback they need.
 */
package unnamed;

public class SimplePageChangeListener implements PageChangeListener{
    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
