/*
 * Pins a LinearLayout's height to the height it last drew at. Each draw cancels and reschedules a
 * task 300 ms ahead, so only the last draw of a burst writes the current height into layoutParams.
 * resetHeight goes back to WRAP_CONTENT so the content can size the view again.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import com.talvidor.networkapi.logging.Logger


class MemoryHeightLayout:LinearLayout {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?) : this(context, null)

    /**
     * Writes the field only, so the new height takes effect at the next layout pass.
     */
    private val fixHeightRunnable = Runnable { layoutParams.height = height }

    companion object {
        private const val TAG = "MemoryHeightLayout"
    }


    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        Logger.log(TAG, "dispatchDraw ${height}")
        removeCallbacks(fixHeightRunnable)
        //防抖
        postDelayed(fixHeightRunnable, 300)

    }

    fun resetHeight() {
        layoutParams = layoutParams.apply {
            height = LayoutParams.WRAP_CONTENT
        }
        forceLayout()
        requestLayout()
    }

}
