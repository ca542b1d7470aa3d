/*
 * Receives a new count value from whatever is counting funds.
 */
package com.talvidor.marketmodule.list.callback

interface FundCountListener {
    fun onCountChanged(count: Int)
}
