/*
 * A FrameLayout that asks its ancestors not to intercept touches each time it dispatches a touch
 * event, then passes the event on to its children as usual.
 */
package com.talvidor.commonmodule.datepick.v2

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Keeps the parent from intercepting touches so the wheel views can scroll.
 */
class DatePickDialogLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Repeated for every event because a ViewGroup clears this request when a new gesture
        // starts with ACTION_DOWN.
        requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }
}
