package com.talvidor.dynamicmodule.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * The cover over the live player. A swipe to the right clears the screen: this layout's children
 * and the views given to setViews slide out; a swipe to the left brings them back. The listener
 * hears each change.
 */
class LiveClearScreenLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val extraViews = mutableListOf<View>()
    private var listener: OnSlideListener? = null
    private var downX = 0f
    private var downY = 0f
    private var cleared = false

    fun setViews(vararg views: View) {
        extraViews.clear()
        extraViews.addAll(views)
    }

    fun setOnSlideListener(listener: OnSlideListener?) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                // Only a mainly horizontal move is taken over; taps and vertical scrolls pass on.
                if (abs(dx) > touchSlop && abs(dx) > abs(ev.y - downY) * 2) return true
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                return true
            }
            MotionEvent.ACTION_UP -> {
                val dx = event.x - downX
                if (abs(dx) > touchSlop) {
                    setCleared(dx > 0)
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun setCleared(clear: Boolean) {
        if (clear == cleared) return
        cleared = clear
        val offset = if (clear) width.toFloat() else 0f
        for (i in 0 until childCount) {
            getChildAt(i).animate().translationX(offset).setDuration(300L).start()
        }
        extraViews.forEach { it.animate().translationX(offset).setDuration(300L).start() }
        listener?.onSlide(clear)
    }
}
