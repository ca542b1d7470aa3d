package com.talvidor.dynamicmodule.community.usercenter.timeline

/**
 * Told when a timeline row's selection is toggled, with the row's adapter position.
 */
interface OnItemSelectListener {
    fun onSelectionChanged(pos: Int)
}
