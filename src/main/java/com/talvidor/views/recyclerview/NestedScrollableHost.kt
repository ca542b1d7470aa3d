/*
 * Wraps one scrollable child inside a ViewPager2 and decides, for each touch gesture, whether the
 * pager or the child gets the drag. Every event passes through dispatchTouchEvent, which runs the
 * interception logic first and then dispatches normally. On down it records the start point and
 * stops ancestors from intercepting. On each move past the touch slop it compares the weighted
 * movement, then either releases the gesture to ancestors or keeps it for the child. initialX and
 * initialY are shared between the down and move steps, so a move is only judged against the last
 * down seen.
 */
package com.talvidor.views.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * 嵌套滚动的宿主，如可滚动的子View嵌套在ViewPager2里面
 */
class NestedScrollableHost @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {
    
    /**
     * Distance in pixels that movement must exceed before any decision is made; set once in init
     * from ViewConfiguration.
     */
    private var touchSlop = 0
    private var initialX = 0f
    private var initialY = 0f

    /**
     * Walks up the parent chain to the nearest ViewPager2, recomputed on every access; null if
     * none exists or a non-View parent ends the walk.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    /**
     * Only the first child is checked for scrollability; any further children are ignored.
     */
    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * delta is finger movement, and the direction is negated because dragging content forward
     * scrolls toward the start: delta = +30 gives direction -1, so canScrollHorizontally(-1) is
     * asked. Orientation 0 is horizontal and 1 is vertical; other values report no scroll.
     */
    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        val direction = -sign(delta).toInt()
        return when (orientation) {
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> false
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Inspecting every event here, rather than in onInterceptTouchEvent, means each event
        // reaching the host is examined whatever the child does with it; the event itself is
        // passed on unchanged.
        handleInterceptTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    private fun handleInterceptTouchEvent(e: MotionEvent){
        // Without a ViewPager2 ancestor nothing is requested and the host acts as a plain
        // FrameLayout.
        val orientation = parentViewPager?.orientation ?: return

        // Early return if child can't scroll in same direction as parent
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            // When the child cannot scroll either way along the pager axis, no request is made and
            // the pager stays free to take the drag.
            return
        }

        // Only exact ACTION_DOWN and ACTION_MOVE values are handled; up, cancel and pointer events
        // leave the last request in force.
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = e.x
                initialY = e.y
                // Claims the gesture at once so the pager cannot take it before its direction is
                // known.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // Deltas are measured from the down point rather than the previous move, so each
                // move re-judges the whole gesture.
                val dx = e.x - initialX
                val dy = e.y - initialY
                val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                // movement along the ViewPager2's axis counts only half
                val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
                val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f

                // Below the slop nothing changes, so the disallow set on ACTION_DOWN still holds.
                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    // Example with a horizontal pager: dx = 20 and dy = 15 give scaledDx = 10 and
                    // scaledDy = 15, so the gesture counts as perpendicular and ancestors may
                    // intercept.
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        // Gesture is perpendicular, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Gesture is parallel, query child if movement in that direction is possible
                        if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                            // Child can scroll, disallow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // Child cannot scroll, allow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
    }
}
