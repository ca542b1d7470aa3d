/*
 * Decides during each touch gesture whether a drag scrolls the table vertically or horizontally.
 * It does this by switching the axis flags on its FinanceDetailPageLayoutManager before passing
 * the event on. On ACTION_DOWN both axes are reopened if the list is idle, and horizontal
 * scrolling is turned off when the touch is outside the table range. On ACTION_MOVE the total
 * finger movement is checked against the touch slop to lock a single axis. UP and CANCEL set
 * scrollEnabled back to true.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.views.table.isInTableRange
import kotlin.math.abs

/**
 * The RecyclerView used by the financial page
 * 适用财务页面的RecyclerView，用于处理多方向的滚动
 */
class FinanceDetailPageRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * Set only when a FinanceDetailPageLayoutManager is attached; with any other manager every
     * flag change below is skipped.
     */
    private var layoutManager: FinanceDetailPageLayoutManager<*>? = null
    private var lastY: Float = 0f
    private var lastX: Float = 0f
    private var isHorizontalGesture = false
    private var isVerticalGesture = false
    private val invalidPointerId = -1
    private var activePointerId = invalidPointerId
    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The parent's height spec is ignored and replaced by an AT_MOST spec with this fixed
        // bound.
        val newHeightSpec = MeasureSpec.makeMeasureSpec(268435456, MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, newHeightSpec)
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        super.setLayoutManager(layout)
        if (layout is FinanceDetailPageLayoutManager<*>) {
            layoutManager = layout as FinanceDetailPageLayoutManager<*>
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val pointerIndex = event.actionIndex
        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                lastX = event.x
                //初始化触摸状态
                if (scrollState == SCROLL_STATE_IDLE) {
                    resetGestureState()
                }
                activePointerId = event.getPointerId(0)
                setCanScroll(true)
                releaseVerticalIfOutside(event)
            }
            MotionEvent.ACTION_MOVE -> {
                val y = event.y
                // lastX and lastY are set only on ACTION_DOWN, so these deltas are the total
                // movement since the finger went down.
                val horizontalDelta = abs(event.x - lastX)
                val absVerticalDelta = abs(y - lastY)
                layoutManager?.let { layoutManager ->
                    //small trick, change the moving direction according to the slope of the finger
                    if (isHorizontalGesture && isVerticalGesture) {
                        // Example: slop 8, down at (100,100), move to (130,110): 30 > 8 and 30 >
                        // 10 clear isHorizontalGesture and turn vertical scrolling off. Because
                        // one flag is now false, the outer check fails for the rest of the gesture
                        // and the choice is fixed.
                        if (horizontalDelta > touchSlop && horizontalDelta > absVerticalDelta) {
                            isHorizontalGesture = false
                            layoutManager.verticalScrollEnabled = false
                        }
                        if (absVerticalDelta > touchSlop && horizontalDelta < absVerticalDelta) {
                            isVerticalGesture = false
                            layoutManager.horizontalScrollEnabled = false
                        }
                    }
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                setCanScroll(true)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                activePointerId = event.getPointerId(pointerIndex)
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val convertPointerId = event.getPointerId(pointerIndex)
                if (convertPointerId == activePointerId) {
                    // When the tracked pointer lifts, tracking moves to the other of the first two
                    // pointers.
                    activePointerId = event.getPointerId(if (pointerIndex == 0) 1 else 0)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    private fun releaseVerticalIfOutside(event: MotionEvent) {
        // A touch that isInTableRange rejects cannot start a horizontal scroll, and the vertical
        // candidate flag is cleared.
        if (!isInTableRange(this, event)) {
            isVerticalGesture = false
            layoutManager?.horizontalScrollEnabled = false
        }
    }

    private fun setCanScroll(canScroll: Boolean) {
        layoutManager?.let {
            it.scrollEnabled = canScroll
        }
    }

    private fun resetGestureState() {
        isHorizontalGesture = true
        isVerticalGesture = true
        activePointerId = invalidPointerId
        layoutManager?.let {
            it.horizontalScrollEnabled = true
            // isHorizontalGesture has just been set to true, so both axes are enabled at the start
            // of a fresh gesture.
            it.verticalScrollEnabled = isHorizontalGesture
        }
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        // Reports no horizontal scroll in either direction, whatever the layout manager's flags
        // say.
        return false
    }

}
