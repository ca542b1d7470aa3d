/*
 * Extends NestedScrollView with two switches read from XML attributes at construction and
 * changeable later. One switch stops touch scrolling and the other drops the top system-window
 * inset. With scrolling off, both the intercept and touch handlers report every event as
 * unhandled. The view then neither scrolls nor takes gestures from its children.
 */
package com.talvidor.core.framework.resources.app

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.R
import androidx.core.widget.NestedScrollView

class AppNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.nestedScrollViewStyle
) : NestedScrollView(context, attrs, defStyleAttr) {
    var scrollable = true
    var ignoreFitSystem = false
    init {
        val t = context.obtainStyledAttributes(attrs, com.talvidor.core.R.styleable.AppNestedScrollView, 0, 0)
        scrollable = t.getBoolean(com.talvidor.core.R.styleable.AppNestedScrollView_ns_scrollable, scrollable)
        ignoreFitSystem = t.getBoolean(com.talvidor.core.R.styleable.AppNestedScrollView_ns_ignore_fit, ignoreFitSystem)
        t.recycle()
    }

    override fun fitSystemWindows(insets: Rect?): Boolean {
        // The Rect is changed in place before the superclass applies it, so the superclass sees a
        // top inset of 0 while the other sides stay.
        if (ignoreFitSystem && insets != null) {
            insets.top = 0
        }
        return super.fitSystemWindows(insets)
    }


    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (!scrollable) {
            return false
        }
        return super.onTouchEvent(ev)
    }

    /**
     * Returning false here leaves gestures with the children, so they still receive touches while
     * this view cannot scroll.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!scrollable) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }
}
