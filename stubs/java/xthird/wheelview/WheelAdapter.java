/*
 * Stand-in for the xthird widgets' wheel (xthird.wheelview.WheelAdapter), which is not served: the
 * items a WheelView shows.
 */
package xthird.wheelview;

public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    /** The length of the longest item, in characters. */
    int getMaximumLength();
}
