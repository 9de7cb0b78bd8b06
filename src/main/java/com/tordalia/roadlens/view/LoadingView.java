/*
 * Wraps a content view in a frame that also holds loading, failure and empty layouts, and shows
 * one of them based on the outcome of a fixed number of loads. Each call to toSuccess, toFailure
 * or toEmpty counts one finished load. Until the last load arrives, results are only recorded. The
 * final call then picks the view: a recorded failure wins over a success, and a success wins over
 * an empty result. The counter then stays at loadingCount, so later calls switch views at once.
 */
package com.tordalia.roadlens.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordalia.roadlens.R;

public class LoadingView extends FrameLayout {
	private int loadingCount;

	private int curLoadingCount;

	/**
	 * Set by an early success. If an empty result arrives last, content is shown instead of the
	 * empty view.
	 */
	private boolean success;

	private View loading, failure, empty, content;

	/**
	 * Retry from an early failure. When set, the last outcome shows the failure view with it.
	 */
	private Runnable retry;

	public LoadingView(Context context, View content, int loadingCount) {
		super(context);
		if (loadingCount <= 0) {
			throw new IllegalArgumentException("loadingCount <= 0");
		}
		loading = null;
		failure = null;
		empty = null;
		this.content = null;
		curLoadingCount = 0;
		success = false;

		loading = LayoutInflater.from(context).inflate(R.layout.roadlens_loading, null);
		failure = LayoutInflater.from(context).inflate(R.layout.roadlens_failure, null);
		empty = LayoutInflater.from(context).inflate(R.layout.roadlens_empty, null);
		this.content = content;
		this.loadingCount = loadingCount;
		addView(loading);
		addView(failure);
		addView(empty);
		addView(content);
		failure.setVisibility(View.GONE);
		empty.setVisibility(View.GONE);
		// Only the loading view starts visible.
		this.content.setVisibility(View.GONE);
	}

	public LoadingView(Context context, int contentId, int loadingCount) {
		this(context, LayoutInflater.from(context).inflate(contentId, null),
				loadingCount);
	}

	public void toSuccess() {
		// With loadingCount 2, a first toSuccess only sets success (count 1). A second call
		// reaches the equal branch and shows content, unless an earlier toFailure stored a retry.
		if (++curLoadingCount > loadingCount) {
			curLoadingCount = loadingCount;
			loading.setVisibility(View.GONE);
			failure.setVisibility(View.GONE);
			empty.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
		} else if (curLoadingCount == loadingCount) {
			if (retry != null) {
				// toFailure increments the counter again, so it takes its clamping branch.
				toFailure(retry);
			} else {
				loading.setVisibility(View.GONE);
				failure.setVisibility(View.GONE);
				empty.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
			}
		} else {
			success = true;
		}
	}

	public void toFailure(final Runnable retry) {
		if (retry == null) {
			throw new NullPointerException("retry == null");
		}
		// The last outcome, or any later one, shows the failure view at once. Earlier ones only
		// store the retry, and a newer one replaces the older.
		if (++curLoadingCount >= loadingCount) {
			curLoadingCount = loadingCount;
			((Button) failure.findViewById(R.id.loadingview_retry))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							retry.run();
						}
					});

			loading.setVisibility(View.GONE);
			failure.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
			content.setVisibility(View.GONE);
		} else {
			this.retry = retry;
		}
	}

	public void toEmpty(final Runnable retry) {
		// A null message leaves the layout's own empty text in place.
		toEmpty(null, retry);
	}

	public void toEmpty(String emptyMessage, final Runnable retry) {
		// An early empty result records nothing; it only advances the counter.
		if (++curLoadingCount > loadingCount) {
			curLoadingCount = loadingCount;
			TextView tvEmptyView = (TextView) empty
					.findViewById(R.id.loadingview_empty);
			Button tvRefreshBtn = (Button) empty
					.findViewById(R.id.loadingview_refresh);
			if (emptyMessage != null) {
				tvEmptyView.setText(emptyMessage);
			}
			tvRefreshBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					retry.run();
				}
			});

			loading.setVisibility(View.GONE);
			failure.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			content.setVisibility(View.GONE);
		} else if (curLoadingCount == loadingCount) {
			if (this.retry != null) {
				toFailure(this.retry);
			} else {
				if (success) {
					// Re-entering toSuccess pushes the counter past loadingCount, so it shows
					// content and clamps the counter back.
					toSuccess();
				} else {
					TextView tvEmptyView = (TextView) empty
							.findViewById(R.id.loadingview_empty);
					Button tvRefreshBtn = (Button) empty
							.findViewById(R.id.loadingview_refresh);
					if (emptyMessage != null) {
						tvEmptyView.setText(emptyMessage);
					}
					tvRefreshBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							retry.run();
						}
					});

					loading.setVisibility(View.GONE);
					failure.setVisibility(View.GONE);
					empty.setVisibility(View.VISIBLE);
					content.setVisibility(View.GONE);
				}
			}
		}
	}
	
	public boolean isContentShowing(){
		// An invisible content view still counts as showing; only GONE does not.
		return content.getVisibility()!=View.GONE;
	}
}
