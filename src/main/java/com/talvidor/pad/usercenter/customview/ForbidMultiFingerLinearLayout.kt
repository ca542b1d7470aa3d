/*
 * Consumes every ACTION_POINTER_DOWN here, so children never receive a second finger's press; all
 * other events, including a null one, go through normal dispatch.
 */
package com.talvidor.pad.usercenter.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * @Description :不支持多指
 */

class ForbidMultiFingerLinearLayout(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 如果第二根手指按下，直接拦截掉，让用户以为这个布局没手指头似的
        return if ((ev?.actionMasked ?: 0) == MotionEvent.ACTION_POINTER_DOWN) {
            true
        } else super.dispatchTouchEvent(ev)
    }

}
