@file:JvmName("ViewRectKt")

package com.talvidor.core.ktx.ui.view

import android.graphics.Rect
import android.view.View

/**
 * The view's area in screen coordinates.
 */
fun View.getViewRect(): Rect {
    val loc = getScreenLocation()
    return Rect(loc.x, loc.y, loc.x + width, loc.y + height)
}

/**
 * The given view's area in screen coordinates.
 */
fun screenRect(view: View): Rect = view.getViewRect()

/**
 * The x of the view's left edge on screen.
 */
fun View.screenLeft(): Int = getScreenLocation().x

/**
 * Draws the eye to the view after a layout change: when it has moved away from [from] (its old
 * screen area), it slides from there into its new place.
 */
fun View.highlightView(from: Rect) {
    val now = getViewRect()
    val dx = (from.left - now.left).toFloat()
    val dy = (from.top - now.top).toFloat()
    if (dx == 0f && dy == 0f) {
        return
    }
    translationX = dx
    translationY = dy
    animate().translationX(0f).translationY(0f).setDuration(300L).start()
}
