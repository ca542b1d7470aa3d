package com.talvidor.commonmodule.views.mask

import android.graphics.Point
import android.graphics.RectF

/**
 * A rectangular hole that marks one view: 标记 id, 起始位置 (left, top), 结束位置 (right, bottom)
 * and the corner radius.
 */
open class MaskItem2(
    id: Int,
    left: Float,
    top: Float,
    right: Float,
    bottom: Float,
    radius: Float
) : RectMaskItem(id, left, top, right, bottom, radius) {

    /**
     * The hole in the coordinates of a view whose screen location is [point].
     */
    fun provideRect(point: Point): RectF {
        return RectF(startX - point.x, startY - point.y, endX - point.x, endY - point.y)
    }
}
