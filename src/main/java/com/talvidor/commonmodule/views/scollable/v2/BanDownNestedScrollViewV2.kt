/*
 * A ScrollView with its vertical scroll bar hidden whose touch handling can be switched off: while
 * either flag is set it neither intercepts nor consumes touches, so its children receive them and
 * unconsumed ones return to the parent.
 */
package com.talvidor.commonmodule.views.scollable.v2

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class BanDownNestedScrollViewV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    init {
        isVerticalScrollBarEnabled = false
    }

    var disableTouch: Boolean = false
    var disableChart: Boolean = false

    override fun onTouchEvent(e: MotionEvent): Boolean {
        return if (disableTouch || disableChart) false else super.onTouchEvent(e)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return if (disableTouch || disableChart) false else super.onInterceptTouchEvent(e)
    }
}
