/*
 * Lets a player view report its loading state and error messages to its host.
 */
package com.tordalia.app.PlavVideo

interface PlayCallBack {
    fun showLoading()
    fun hideLoading()
    fun showError(error:String)
}
