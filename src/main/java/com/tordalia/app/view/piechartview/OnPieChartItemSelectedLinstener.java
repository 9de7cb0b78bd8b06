package com.tordalia.app.view.piechartview;

/**
 * Told when a slice is selected; duration is how long the chart takes to turn it into place (ms).
 */
public interface OnPieChartItemSelectedLinstener {
    void onPieChartItemSelected(PieChartView parbarView, int selectedItemId, String selectedItemTag,
            float selectedItemSize, float percent, boolean isSelected, float duration);
}
