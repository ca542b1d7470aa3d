package com.talvidor.views.panelswitcher.interfaces.listener

import android.view.View

/**
 * Told of every click on a panel's trigger view, before the panel switches.
 */
interface OnViewClickListener {
    fun onViewClick(triggerView: View?)
}
