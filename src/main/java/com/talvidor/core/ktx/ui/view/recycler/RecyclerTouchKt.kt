/*
 * Adds an item touch listener that records where a touch starts. Once a drag along the list's
 * scroll axis exceeds twice the system touch slop and outweighs the cross-axis movement, the
 * listener asks the RecyclerView's parent to stop intercepting. This keeps a horizontal list
 * inside a vertical scroller, or the reverse, in control of the gesture. Up or cancel lifts the
 * request again. The listener never consumes events, because every path returns the superclass
 * result.
 */
package com.talvidor.core.ktx.ui.view.recycler

import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

fun androidx.recyclerview.widget.RecyclerView.disallowParentInterceptOnScroll() {
    addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
        // Raw screen coordinates are used, so the measured distance is not affected when the list
        // moves under the finger.
        private var point = 0f to 0f

        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop * 2

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // A layout manager that is not a LinearLayoutManager yields null here, and the list is
            // then treated as vertical.
            val seats = (rv.layoutManager as? LinearLayoutManager)?.orientation == LinearLayoutManager.HORIZONTAL
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    point = e.rawX to e.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaX = abs(point.first - e.rawX)
                    val deltaY = abs(point.second - e.rawY)
                    // For example, with a scaled slop of 8 the threshold is 16. A horizontal move
                    // of dx 20 and dy 5 blocks the parent, while dx 20 and dy 25 leaves the parent
                    // free.
                    if (seats && deltaX > touchSlop) {
                        if (deltaX > deltaY) {
                            (rv.parent as? ViewGroup)?.requestDisallowInterceptTouchEvent(true)
                        }
                        return super.onInterceptTouchEvent(rv, e)
                    }
                    if (!seats && deltaY > touchSlop) {
                        if (deltaY > deltaX) {
                            (rv.parent as? ViewGroup)?.requestDisallowInterceptTouchEvent(true)
                        }
                        return super.onInterceptTouchEvent(rv, e)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    (rv.parent as? ViewGroup)?.requestDisallowInterceptTouchEvent(false)
                }
            }
            return super.onInterceptTouchEvent(rv, e)
        }
    })
}
