/*
 * Turns a vertical RecyclerView into a pager whose pages change when the user drags past set
 * distances, mostly through nested scrolling from NestedScrollView children. Two counters track
 * the movement. innerOffset runs from minus item 0's height up to 0 while that item scrolls away.
 * scrollOffset then measures the outer drag, positive toward the next page and negative toward the
 * previous one. scrollVerticallyBy and adjustOffsets update both counters and pick a direction
 * code for the listener; when a drag or fling ends, updateScrollState snaps back to a limit or
 * animates one page on and reports onPageSelected. While those animations run, bits in stateFlags
 * block touches, nested consumption and counter updates until the runnable or the idle scroll
 * state clears them.
 */
package com.talvidor.dynamicmodule.community.faq.detail.answer.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.ktx.dimen.dpToPx
import kotlin.math.absoluteValue

/**
 * Acts as its own nested scrolling parent, so a child's drag and fling reach the callbacks below
 * before and after the child scrolls.
 */
class AnswerViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), NestedScrollingParent2{


    private val topLimit = 370.dpToPx() // top.限制滑多长的值
    private val minLimit = (-48).dpToPx() // 最多再滑回多少
    private val maxLimit = 322.dpToPx() // 允许滚动到最后面+算数值
    private var innerOffset = 0 // 第一个item的头部偏移，top
    private val lowerLimit = (-24).dpToPx() // 往前面滑多少
    private val upperLimit = 346.dpToPx() // 滑到这就是最后面了

    private val extraSpace = 82.dpToPx() // 滑到底额外要多移动一点，不要留下空白

    /**
     * Height of item 0 at the last layout; innerOffset is reset only when this changes, so
     * ordinary relayouts keep the current offset.
     */
    private var lastHeight = 0

    // 当前页
    var curSelectPage = 0
        private set
    /**
     * Read only by scrollVerticallyBy: while false, scrollOffset cannot become positive, so the
     * next-page drag is refused. Moving back needs curSelectPage > 0 instead.
     */
    var canScrollToNext = false
    var listener: AnswerPageListener? = null
    /**
     * Direction codes as set in scrollVerticallyBy: 0 inside [innerMin, maxLimit], 1 or 4 just
     * past that range on the positive or negative side, 2 past upperLimit, 5 before lowerLimit,
     * and 3 or 6 after drawing back from 2 or 5. updateScrollState turns 2 and 5 into page
     * changes.
     */
    interface AnswerPageListener {
        fun onPageSelected(page: Int) // 当前页
        fun onDirectionChanged(direction: Int) // 返回方向变化
    }


    private val helper = NestedScrollingParentHelper(this)
    /**
     * True from acceptance to stop of a nested scroll, and also set by consumeNestedScroll
     * whenever it moves the pager. scrollVerticallyBy refuses forward movement from scrollOffset 0
     * while it is false, and the deferred touch stop checks it to see whether a fling took over.
     */
    private var nestedScrollActive = false
    /**
     * Outer drag distance in pixels from the resting page position: positive toward the next page,
     * negative toward the previous one, and 0 at rest or while the inner item scrolls.
     */
    private var scrollOffset = 0
    private var pendingDirection = 0 // 当前嵌套滚动方向

    // 0 1二进制最低位是：是否处于惯性状态
    // 0 1二进制第二位是：是否按下，此时禁止滚动
    // 0 1二进制第三位是：嵌套惯性滚动是否因距离过小被提前停止
    private var stateFlags: Int = 0

    /**
     * Any set bit blocks touch input, nested consumption and offset tracking. Bit 0 is cleared by
     * runnable or when scrolling goes idle, bit 1 on ACTION_UP/CANCEL, and bit 2 by
     * updateScrollState(false).
     */
    private fun isBusy() = stateFlags != 0

    /**
     * Posted after each snap or page animation; clears the settling bit only if the pager has
     * stopped settling, and otherwise leaves it for the idle callback in init.
     */
    private val runnable = Runnable {
        if (scrollState != SCROLL_STATE_SETTLING) {
            stateFlags = stateFlags.and(0b1.inv())
        }
    }


    init {
        // The custom layout manager routes every scroll, including scrollBy and smoothScrollBy,
        // through the offset bookkeeping.
        layoutManager = PageLayoutManager(context)

        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) {
                    stateFlags = stateFlags and 0b1.inv()
                    // Settles only once no other bit remains, so a held finger or an early-stopped
                    // fling is not overridden.
                    if (!isBusy()) {
                        updateScrollState(false)
                    }
                }
            }
        })

    }



    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // super still sees the event so RecyclerView keeps its touch state, but returning false
        // means the pager never takes a gesture from its children.
        super.onInterceptTouchEvent(e)
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While busy, every event is swallowed. A DOWN in that time sets bit 1, which keeps the
        // pager busy until the matching UP or CANCEL even if the animation ends first.
        if (isBusy()) {
            kotlin.run {
                when ((ev.action)) {
                    MotionEvent.ACTION_DOWN -> {
                        stateFlags = stateFlags or 0b10
                        return@run
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        stateFlags = stateFlags and 0b10.inv()
                        return@run
                    }
                }
            }
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    private inner class PageLayoutManager(context: Context): LinearLayoutManager(context) {
        override fun calculateExtraLayoutSpace(state: State, extraLayoutSpace: IntArray) {
            // Lays out one full viewport of extra content on each side, so neighbouring pages
            // exist before they scroll into view.
            extraLayoutSpace[0] = height - paddingTop - paddingBottom
            extraLayoutSpace[1] = extraLayoutSpace[0]
        }

        /**
         * Returning false stops focus and rectangle requests from children from scrolling the
         * pager.
         */
        override fun requestChildRectangleOnScreen(
            parent: RecyclerView,
            child: View,
            rect: Rect,
            immediate: Boolean,
            focusedChildVisible: Boolean
        ) = false

        override fun scrollVerticallyBy(dy: Int, recycler: Recycler, state: State): Int {
            // Animations started by updateScrollState pass through unchanged; scrollOffset was
            // already set to its target there, so tracking them would count the distance twice.
            if (isBusy()) {
                return super.scrollVerticallyBy(dy, recycler, state)
            }
            var d = dy
            // Outside a nested scroll, the pager cannot start a forward drag from rest.
            if (!nestedScrollActive && dy > 0 && scrollOffset == 0) return 0
            // The outer branch takes over once item 0 has scrolled away (innerOffset >= 0). The
            // one exception is a backward scroll at rest while item 1 is the first visible item,
            // which goes to the inner branch.
            if (innerOffset >= 0 && (findFirstVisibleItemPosition() != 1 || dy >= 0 || scrollOffset != 0)) {
                // 外圈：问题/空白
                if (scrollOffset > maxLimit && dy > 0 || scrollOffset < innerMin && dy < 0) d = (d * 0.3f).toInt()
                // Past maxLimit going forward, or below innerMin going back, only 30% of dy
                // applies: dy 10 becomes 3.
                val output = scrollOffset + d
                // Back movement needs a previous page and forward movement needs canScrollToNext;
                // the result must also stay within [minLimit, topLimit]. Example: at page 0 with
                // scrollOffset 0 and dy -10, output -10 fails both tests and 0 is returned.
                if (output <= 0 && curSelectPage > 0 || output >= 0 && canScrollToNext) {
                    if (output <= topLimit && minLimit <= output) {
                        d = output - scrollOffset
                        val consumed = super.scrollVerticallyBy(d, recycler, state)
                        scrollOffset += consumed
                        // Example: scrollOffset above maxLimit but not past upperLimit gives 1,
                        // crossing upperLimit gives 2, and drawing back under upperLimit then
                        // gives 3 rather than 1, so the release snaps back instead of paging.
                        val direction = when {
                            innerMin <= scrollOffset && scrollOffset <= maxLimit -> 0
                            lowerLimit <= scrollOffset && scrollOffset <= upperLimit -> when (pendingDirection) {
                                2 -> 3
                                5 -> 6
                                else -> if (scrollOffset < 0) 4 else 1
                            }
                            scrollOffset < lowerLimit -> 5
                            else -> 2
                        }
                        // The listener hears each change once.
                        if (direction != pendingDirection) {
                            listener?.onDirectionChanged(direction)
                            pendingDirection = direction
                        }
                        return consumed
                    }
                }
                return 0
            }
            // Inner branch: scroll freely, then split the consumed distance between innerOffset
            // and scrollOffset.
            val consumed = super.scrollVerticallyBy(d, recycler, state)
            // 内圈：各个item的渐变滚动
            adjustOffsets(consumed)
            return consumed
        }

        /**
         * Forward distance first reduces a negative innerOffset and spills the rest into
         * scrollOffset; backward distance first drains a positive scrollOffset and spills the rest
         * into innerOffset. Example: innerOffset -30 with consumed 50 gives scrollOffset +20 and
         * innerOffset 0; scrollOffset 10 with consumed -25 gives scrollOffset 0 and innerOffset
         * -15.
         */
        private fun adjustOffsets(consumed: Int) {
            when {
                consumed > 0 -> {
                    if (-consumed > innerOffset || innerOffset >= 0) {
                        if (innerOffset < -consumed) innerOffset += consumed
                        else scrollOffset += consumed

                    } else {
                        scrollOffset += consumed + innerOffset
                        innerOffset = 0
                    }
                }
                else -> {
                    if (1 <= scrollOffset && scrollOffset <= -consumed) {
                        innerOffset += consumed + scrollOffset
                        scrollOffset = 0
                    } else if (scrollOffset > -consumed) scrollOffset += consumed
                    else innerOffset += consumed
                }
            }
        }

        override fun onLayoutCompleted(state: State) {
            super.onLayoutCompleted(state)
            // A height of 0 means item 0 is not laid out, and it is ignored.
            val lastHeight = findViewByPosition(0)?.height ?: 0
            if (lastHeight != this@AnswerViewPager.lastHeight && lastHeight != 0) {
                // Starting at minus the height means all of item 0 must scroll past before
                // innerOffset reaches 0 and outer dragging begins.
                innerOffset = -lastHeight
                this@AnswerViewPager.lastHeight = lastHeight
            }
        }

        // 不移除、不回收item
        override fun removeAndRecycleViewAt(index: Int, recycler: Recycler) {}
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        helper.onNestedScrollAccepted(child, target, axes)
        nestedScrollActive = true
    }

    override fun getNestedScrollAxes(): Int {
        return ViewCompat.SCROLL_AXIS_VERTICAL
    }



    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        // Accepts any nested scroll whose axes include the vertical bit (2).
        return nestedScrollAxes and 2 != 0
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return onStartNestedScroll(child, target, axes)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        onNestedScrollAccepted(child, target, axes)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        onStopNestedScroll(target)
        // 触摸滚动结束后，下一帧若没有新的嵌套滚动再重置
        if (type == ViewCompat.TYPE_TOUCH) {
            // Waiting one frame lets a fling that starts right after the finger lifts re-accept
            // and set nestedScrollActive, so the settle is skipped.
            postOnAnimation {
                if (!nestedScrollActive) {
                    updateScrollState(false)
                }
            }
        } else {
            updateScrollState(false)
        }
    }

    override fun onStopNestedScroll(child: View) {
        super.onStopNestedScroll(child)
        nestedScrollActive = false
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        // Nested children are expected to be NestedScrollView; the cast requires it.
        val nsv = target as NestedScrollView

        if (type == ViewCompat.TYPE_TOUCH) {
            onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
        } else {
            // Fling distance the child left over goes through the same clamping as the pre-scroll
            // path.
            consumeNestedScroll(nsv, dyUnconsumed, false)
        }
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (type == ViewCompat.TYPE_TOUCH) {
            onNestedPreScroll(target, dx, dy, consumed)
        } else {
            val nsv = target as NestedScrollView
            // During a fling the parent consumes first, so an outer offset is unwound before the
            // child scrolls.
            consumed[1] = consumeNestedScroll(nsv, dy, true)
        }
    }

    /**
     * Returns how much of dy the child should treat as used, and moves the pager by half of that
     * amount or of the clamped dirtyDy. When busy, it stops the child's fling and claims all of
     * dy.
     */
    private fun consumeNestedScroll(nsv: NestedScrollView, dy: Int, preScroll: Boolean): Int {
        if (isBusy()) {
            nsv.fling(0)
            return dy
        }
        var dyToUse = dy
        var dirtyDy: Int? = null

        if (scrollOffset > 0 || scrollOffset == 0 && !preScroll && dyToUse > 0) {
            // 外圈拖拽，问题区域/空白区域
            if (dyToUse < 0) {
                // Movement back toward rest is clamped so scrollOffset does not pass 0 in one
                // step.
                dyToUse = dyToUse.coerceAtLeast(-scrollOffset)
            } else {
                // Forward movement is limited to what remains before upperLimit. If the resulting
                // movement is at most 1 dp, the fling stops and settles at once with bit 2 set.
                // That movement is halved here and damped by 0.3 in scrollVerticallyBy. dyToUse
                // stays whole, so the child still treats the full step as used.
                dirtyDy = dyToUse.coerceAtMost(upperLimit - scrollOffset)
                if ((dirtyDy * 0.5f * 0.3f).absoluteValue <= 1.dpToPx(context)) {
                    dirtyDy = 0
                    updateScrollState(true)
                    nsv.fling(0)
                }
            }
        } else if (scrollOffset < 0) {
            // 外圈拖拽，显示上一页问题
            if (dyToUse > 0) {
                dyToUse = dyToUse.coerceAtMost(-scrollOffset)
            } else {
                // Mirrors the forward case, limited by lowerLimit on the negative side.
                dirtyDy = dyToUse.coerceAtLeast(lowerLimit - scrollOffset)
                if ((dirtyDy * 0.5f * 0.3f).absoluteValue <= 1.dpToPx(context)) {
                    dirtyDy = 0
                    updateScrollState(true)
                    nsv.fling(0)
                }
            }
        } else {
            // 内圈拖拽，高级回答区域
            if (innerOffset < 0) {
                if (dyToUse >= 0) {
                    // Forward movement only goes as far as item 0 still has to travel, so the
                    // outer phase starts with its own step.
                    dyToUse = dyToUse.coerceAtMost(-innerOffset)
                }
            } else if (!preScroll && innerOffset == 0 && dyToUse < 0) {
                // A backward fling at innerOffset 0 is passed on only while item 0 or 1 is the
                // first visible item.
                if ((layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 1) {
                    dyToUse = 0
                }
            } else {
                dyToUse = 0
            }
        }
        if (dyToUse != 0) {
            nestedScrollActive = true
        }
        // Half speed: dy 40 with no clamp moves the pager by 20 while reporting 40 consumed.
        scrollBy(0, ((dirtyDy ?: dyToUse) * .5f).toInt())
        return dyToUse
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        var d = dy
        when {
            scrollOffset > 0 -> { // 移动第一个item
                // Minus applies after coerceAtMost, so d becomes -min(|dy|, scrollOffset): dy -30
                // with scrollOffset 10 gives -10.
                if (dy < 0) d = -d.absoluteValue.coerceAtMost(scrollOffset)
            }
            scrollOffset < 0 -> {
                if (dy > 0) d = d.coerceAtMost(-scrollOffset)
            }
            innerOffset < 0 -> { // 移动中间item
                if (dy >= 0) d = d.coerceAtMost(-innerOffset)
            }
            else -> d = 0 // 移动至底部
        }
        // Unlike the fling path, touch pre-scroll moves the pager by the full consumed amount.
        consumed[1] = d
        scrollBy(0, consumed[1])
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        // Any drag the child could not use moves the pager directly.
        scrollBy(0, dyUnconsumed)
    }

    // 已在外圈，需要进入内圈的最小偏移
    private val innerMin = 0

    /**
     * Runs when a drag or fling ends (preScroll false) or when a fling is cut short (preScroll
     * true, which sets bit 2). Codes 1, 3, 4 and 6 animate back to maxLimit or innerMin when
     * outside them; 2 and 5 change page. scrollOffset is set to its target at once because
     * scrollVerticallyBy stops tracking while bit 0 is set.
     */
    private fun updateScrollState(preScroll: Boolean) {
        stateFlags = if (preScroll) {
            stateFlags or 0b100
        } else {
            stateFlags and 0b100.inv()
        }
        val duration = 200L
        when (pendingDirection) {
            1, 3, 4, 6 -> {
                // Example: scrollOffset 30 px past maxLimit animates by -30 over 200 ms.
                if (scrollOffset > maxLimit) {
                    stateFlags = stateFlags or 0b1
                    smoothScrollBy(0, maxLimit - scrollOffset, null, duration.toInt())
                    scrollOffset = maxLimit
                    postDelayed(runnable, duration)
                } else if (scrollOffset < innerMin) {
                    stateFlags = stateFlags or 0b1
                    smoothScrollBy(0, innerMin - scrollOffset, null, duration.toInt())
                    scrollOffset = innerMin
                    postDelayed(runnable, duration)
                }
            }
            2 -> {
                stateFlags = stateFlags or 0b1
                // Page forward scrolls the viewport height minus the current offset, plus
                // extraSpace: height 2000 and scrollOffset 350 give 1650 + extraSpace.
                curSelectPage++
                smoothScrollBy(0, height - scrollOffset + extraSpace, null, 500)
                scrollOffset = 0
                listener?.onPageSelected(curSelectPage)
                postDelayed(runnable, 500L)
            }
            5 -> {
                stateFlags = stateFlags or 0b1
                // Page back mirrors this with a negative distance.
                curSelectPage--
                smoothScrollBy(0, -height - scrollOffset - extraSpace, null, 500)
                scrollOffset = 0
                listener?.onPageSelected(curSelectPage)
                postDelayed(runnable, 500L)
            }
            else -> {}
        }
        // Any nonzero direction is reset and reported as 0, whichever branch ran.
        if (pendingDirection != 0) {
            pendingDirection = 0
            listener?.onDirectionChanged(0)
        }
    }
}
