package com.talvidor.library.broker.common.home.page.fragment.pl.view.stock.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * The winners / losers strip of the stock P/L card. While scrollable is false it takes no touch
 * scrolling, so a list that is still being laid out or animated cannot be dragged.
 */
class TalvidorPLRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var scrollable = true

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return scrollable && super.onInterceptTouchEvent(e)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        return scrollable && super.onTouchEvent(e)
    }
}
