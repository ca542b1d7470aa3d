/*
 * Reports a change to three integer filter values, or a reset.
 */
package com.talvidor.marketmodule.list.callback

interface FundSelectionListener {
    fun onFilterChanged(first: Int, second: Int, third: Int)
    fun onReset()
}
