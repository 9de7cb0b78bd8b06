/*
 * Builds the view for one Markable using the supplied LayoutInflater.
 */
package com.tordalia.app.map;

import android.view.LayoutInflater;
import android.view.View;

public interface MarkViewAdapter {
	public View getView(LayoutInflater inflater, Markable markable);
}
