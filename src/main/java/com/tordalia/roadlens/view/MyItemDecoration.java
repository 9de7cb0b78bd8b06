/*
 * Applies four fixed pixel offsets to every item, with no regard to position. Neighbouring items
 * are therefore separated by the sum of the facing sides: top 4 and bottom 4 leave 8 px between
 * rows.
 */
package com.tordalia.roadlens.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same gap in px around every item.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {
    private int left, top, right, bottom;

    public MyItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
