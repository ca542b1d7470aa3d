package com.talvidor.commonmodule.views.mask

/**
 * A round hole around a point of the screen.
 */
open class CircleMaskItem(
    id: Int,
    val centerX: Float,
    val centerY: Float,
    val radius: Float
) : MaskItem(id)
