/*
 * Reports a selected type string and an integer id together.
 */
package com.talvidor.marketmodule.list.callback

interface FundOptionListener {
    fun onOptionSelected(selectedType: String, selectedZDTId: Int)
}
