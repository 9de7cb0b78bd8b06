package com.tordalia.roadlens.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical one-column layout of the live camera list.
 */
public class CustomLayoutManager extends LinearLayoutManager {

    public CustomLayoutManager(Context context) {
        super(context);
    }
}
