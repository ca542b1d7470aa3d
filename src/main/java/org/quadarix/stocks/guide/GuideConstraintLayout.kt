/*
 * Layout that reports horizontal swipes and opens a hidden code dialog after a long four-finger
 * press. dispatchTouchEvent sees every event before the children do. It records the down point
 * and, on up, calls onScrollListener for a long, mostly horizontal move. onTouchEvent claims the
 * gesture on down so that later pointer events reach it. It arms a 4-second delayed runnable once
 * four or more fingers are down, and disarms it when fingers lift, on cancel or on detach. If the
 * runnable fires, the entered code must pass TotpVerifier before the app routes to
 * develop.options.
 */
package org.quadarix.stocks.guide

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.utils.ToastHelper
import com.talvidor.core.utils.TotpVerifier
import com.talvidor.networkapi.logging.Logger2
import kotlin.math.abs

class GuideConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    private var downX = 0f
    private var downY = 0f
    private var multiTouchActive = false // 多指触发标记
    private val hiddenMenuRunnable: Runnable
    var onScrollListener: ((toLeft: Boolean) -> Unit)? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // ANDing with actionMasked leaves only the action bits, so the pointer index is dropped.
        val action: Int = ev.action and ev.actionMasked

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_UP -> {
                val disX = abs(ev.x - downX)
                val disY = abs(ev.y - downY)
                // Integer threshold: a width of 1080 px needs more than 216 px of horizontal
                // travel.
                val shortSide = width / 5

                if (disX > disY) {
                    if (disX > shortSide) {
                        //只检测是否是向右滑动或向左滑动
                        onScrollListener?.invoke(ev.x - downX > 0)
                    }
                }
            }

        }
        // Always delegates, so the swipe check only observes and children still receive every
        // event.
        return super.dispatchTouchEvent(ev)
    }
    companion object {
        private fun onHiddenMenuTimeout(layout: GuideConstraintLayout, context: Context) {
            // Clearing the flag lets a new four-finger press arm the runnable again.
            layout.multiTouchActive = false
            // 触发逻辑
            try {
                DialogHelper.showInputDialog(context, BaseApplication.apiClient?.regionCode,"") { s ->
                    onPasswordEntered(context,s)
                }
            } catch (e: Exception) {
                Logger2.error("GuideConstraintLayout", e)
            }
        }

        private fun onPasswordEntered(context: Context, s: String) {
            if(TotpVerifier.isAllowed(s)){
                JumpRouter.jump(context.findActivity(),"develop.options")
            }else{
                ToastHelper.showToast("error")
            }
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                super.onTouchEvent(ev)
                // Returning true on down makes the later pointer events arrive here even when no
                // child consumes them.
                return true // 确保事件继续传递
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // 检测手指数量
                if (ev.pointerCount >= 4 && !multiTouchActive) {
                    multiTouchActive = true
                    // 延时触发
                    postDelayed(hiddenMenuRunnable, 4000)
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // 如果从四指减少到三指或更少，取消触发
                if (ev.pointerCount - 1 < 4 && multiTouchActive) {
                    multiTouchActive = false
                    removeCallbacks(hiddenMenuRunnable)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                multiTouchActive = false
                removeCallbacks(hiddenMenuRunnable)
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 清理状态
        multiTouchActive = false
        removeCallbacks(hiddenMenuRunnable)
    }

    init {
        // A single instance is created here and reused, so removeCallbacks can match the runnable
        // that was posted.
        hiddenMenuRunnable = Runnable {
            onHiddenMenuTimeout(this@GuideConstraintLayout, context)
        }
    }

}
