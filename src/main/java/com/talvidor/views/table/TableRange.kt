package com.talvidor.views.table

import android.view.MotionEvent
import android.view.View

/**
 * Whether the touch lies on the view: the event's screen coordinates are compared with the view's
 * bounds on screen.
 */
fun isInTableRange(view: View, event: MotionEvent): Boolean {
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    val x = event.rawX
    val y = event.rawY
    return x >= location[0] && x < location[0] + view.width
            && y >= location[1] && y < location[1] + view.height
}
