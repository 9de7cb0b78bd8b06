/*
 * Stand-in for the xthird widgets' wheel (xthird.wheelview.NumericWheelAdapter), which is not
 * served: the whole numbers from min to max, optionally formatted (such as "%02d").
 */
package xthird.wheelview;

public class NumericWheelAdapter implements WheelAdapter {

    private final int mMin;
    private final int mMax;
    private final String mFormat;

    public NumericWheelAdapter(int min, int max) {
        this(min, max, null);
    }

    public NumericWheelAdapter(int min, int max, String format) {
        mMin = min;
        mMax = max;
        mFormat = format;
    }

    @Override
    public int getItemsCount() {
        return mMax - mMin + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = mMin + index;
        return mFormat != null ? String.format(mFormat, value) : Integer.toString(value);
    }

    @Override
    public int getMaximumLength() {
        return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
    }
}
