/*
 * Contract for a market block that reacts to item clicks and can refresh.
 */
package com.talvidor.library.broker.wbjp

import android.content.Context
import android.view.View
import java.util.HashMap

interface MarketActionHandler {
    fun onItemClick(context: Context, view: View, params: HashMap<String, String>)
    fun refresh()
}
