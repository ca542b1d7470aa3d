/*
 * Observer that holds back delivery while the scroller or recycler view is moving or the expand
 * layout is animating, rechecking every 200 ms on the main thread and passing only the latest
 * value to deliver once everything is still.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.library.trade.views.ExpandConstraintLayout
import com.talvidor.views.consecutivescroller.ConsecutiveScrollerLayout

//监听目前是否处于扫动的延迟回调
abstract class ScrollDeferredCallback<T>(
    private val scroller: ConsecutiveScrollerLayout,
    private val recyclerView: RecyclerView,
    private val expandLayout:  ExpandConstraintLayout
) : SafeObserver<T>() {

    private val handler = Handler(Looper.getMainLooper())

    protected final override fun onDataReceived(t: T) {
        if (scroller.scrollState == SCROLL_STATE_IDLE && recyclerView.scrollState == SCROLL_STATE_IDLE && !expandLayout.animating) {
            // Clearing first drops any pending retry of an older value so it cannot arrive after
            // this one.
            handler.removeCallbacksAndMessages(null)
            deliver(t)
        } else {
            //滑动或展开动画中先将当前的消息清除掉，再发送一个新的延迟消息
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                onDataReceived(t)
            }, 200)
        }
    }

    abstract fun deliver(t: T)

}
