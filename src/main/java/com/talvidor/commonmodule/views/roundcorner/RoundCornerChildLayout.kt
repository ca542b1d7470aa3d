package com.talvidor.commonmodule.views.roundcorner

/**
 * A layout clipped to rounded corners by a RoundCornerHelper, whose border the helper recolours
 * and resizes with the layout's state.
 */
interface RoundCornerChildLayout {
    fun setStrokeColor(color: Int)

    fun setStrokeWidth(width: Int)
}
