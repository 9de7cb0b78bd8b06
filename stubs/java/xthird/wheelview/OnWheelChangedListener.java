/*
 * Stand-in for the xthird widgets' wheel (xthird.wheelview.OnWheelChangedListener), which is not
 * served: told when a wheel's current item changes.
 */
package xthird.wheelview;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
