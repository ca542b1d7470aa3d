/*
 * Declares a callback for trade actions that passes an int action code along with a View.
 */
package com.talvidor.commonmodule.trade

import android.view.View

interface TradeActionListener {
    fun onAction(action: Int, data: View)
}
