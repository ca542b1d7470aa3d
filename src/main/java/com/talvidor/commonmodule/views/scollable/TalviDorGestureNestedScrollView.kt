/*
 * Feeds every touch event to a GestureDetector before normal NestedScrollView dispatch, so an
 * outside listener set with setOtherGestureDetectorListener can observe scrolls and single taps.
 * Scrolling is unaffected, because the detector's result is ignored and dispatch returns the
 * superclass result.
 */
package com.talvidor.commonmodule.views.scollable

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class TalviDorGestureNestedScrollView : NestedScrollView {

    private var otherGestureListener: GestureDetector.OnGestureListener? = null
    /**
     * Only onScroll and onSingleTapUp are forwarded to the outside listener; the other callbacks
     * keep the SimpleOnGestureListener defaults.
     */
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {

        // With no listener set, the default SimpleOnGestureListener result is returned.
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return getOtherGestureDetectorListener()?.let {
                it.onScroll(e1, e2, distanceX, distanceY);
            } ?: super.onScroll(e1, e2, distanceX, distanceY)
        }

        // Returns true only if a listener exists and its onSingleTapUp returns true.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return getOtherGestureDetectorListener()?.onSingleTapUp(e) == true
        }
    }
    private val gestureDetector: GestureDetector

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Every constructor chains to this one, so the detector always exists before any touch
        // event arrives.
        gestureDetector = GestureDetector(context, gestureListener)
    }

    fun getOtherGestureDetectorListener(): GestureDetector.OnGestureListener? {
        return otherGestureListener
    }

    fun setOtherGestureDetectorListener(listener: GestureDetector.OnGestureListener?) {
        this.otherGestureListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
