/*
 * Callback that receives a page scroll state code; the implementations act on codes 0, 1 and 2.
 */
package unnamed;

public abstract interface PageChangeListener {

    public abstract void onPageScrollStateChanged(int i);

}
