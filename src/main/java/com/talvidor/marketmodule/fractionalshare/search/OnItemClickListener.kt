package com.talvidor.marketmodule.fractionalshare.search

/**
 * Callback for a tapped row, given its adapter position and item.
 */
fun interface OnItemClickListener {
    fun onItemClick(position: Int, item: FractionalShareSearchViewData)
}
