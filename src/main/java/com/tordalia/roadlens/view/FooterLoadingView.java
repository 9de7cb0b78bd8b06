/*
 * A small footer row holding a spinner and a text, switched between a loading state and a
 * tap-to-retry failure state. It starts in the loading state. The failure state's click listener
 * first switches back to loading and then runs the given retry.
 */
package com.tordalia.roadlens.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * List footer while the next page loads; after a failure a tap on it retries.
 */
public class FooterLoadingView {
    private LinearLayout view;
    private ProgressBar progressBar;
    private TextView textView;
    private boolean failure = false;

    public FooterLoadingView(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        // Converts 8 dp to pixels for the gap after the spinner. At density 2.0 that is 16 px.
        textView.setPadding((int) (8 * context.getResources().getDisplayMetrics().density), 0, 0, 0);
        view.addView(progressBar);
        view.addView(textView);
        toLoading();
    }

    public View getView() {
        return view;
    }

    public void toLoading() {
        failure = false;
        progressBar.setVisibility(View.VISIBLE);
        textView.setText("正在加载...");
        // setOnClickListener makes a view clickable even when given null, so clickable must be
        // turned off explicitly afterwards. Otherwise the row would still absorb taps.
        view.setOnClickListener(null);
        view.setClickable(false);
    }

    public void toFailure(final Runnable retry) {
        failure = true;
        progressBar.setVisibility(View.GONE);
        textView.setText("加载失败，点击重试");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching back to loading removes this listener before the retry runs, so a
                // second tap cannot start a second retry.
                toLoading();
                retry.run();
            }
        });
    }

    public boolean isFailure() {
        return failure;
    }
}
