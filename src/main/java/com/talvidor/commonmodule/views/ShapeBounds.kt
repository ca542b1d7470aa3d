/*
 * Open, mutable holder pairing a scale value with a rect, plus a fixed tempRect.
 */
package com.talvidor.commonmodule.views

import android.graphics.RectF

internal open class ShapeBounds {

    var scale = 0f
    var rect = RectF()

    val tempRect = RectF()
}
