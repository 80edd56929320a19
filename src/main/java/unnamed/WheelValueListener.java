/*
 * Callback with the wheel's new and previous values when its value changes.
 */
package unnamed;

public interface WheelValueListener {
    public abstract void onValueChanged(int current, int old);
}
