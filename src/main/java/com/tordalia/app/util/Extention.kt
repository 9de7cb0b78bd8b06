/*
 * Extension helpers that show a view, or hide it so it takes no layout space.
 */
package com.tordalia.app.util

import android.view.View

fun View.showView() {
    this.visibility = View.VISIBLE
}

fun View.hideView() {
    this.visibility = View.GONE
}
