/*
 * Callbacks the alert edit adapter uses to report row taps and popup display.
 */
package com.talvidor.accountmodule.alert.adapter

import android.view.View

interface EditActionListener {
    fun onViewClick(view: View)
    fun onAlertChanged(title: String?, value: Long, id: Int, flag: Int)
    fun onDismiss()
}
