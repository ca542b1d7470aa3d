package com.talvidor.commonmodule.views.mask

/**
 * A rectangular hole from (startX, startY) to (endX, endY) on the screen, with rounded corners.
 * The edges can be moved after the view has been laid out again.
 */
open class RectMaskItem(
    id: Int,
    var startX: Float,
    var startY: Float,
    var endX: Float,
    var endY: Float,
    val radius: Float = 0f
) : MaskItem(id) {

    val width: Float
        get() = endX - startX

    val height: Float
        get() = endY - startY
}
