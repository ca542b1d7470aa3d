/*
 * Shares touch events between this web view and its parent. On ACTION_DOWN it blocks parent
 * interception once the page is scrolled down, and it lifts the block on ACTION_UP or
 * ACTION_CANCEL, so each gesture decides afresh.
 */
package com.talvidor.commonmodule.multiwebview.command

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.talvidor.commonmodule.webview.BaseWebView
import com.talvidor.core.ktx.cast.ifTrue
import com.talvidor.core.ktx.cast.orElse

/**
 * WebBottomDrawer中使用的webview，根据自身的滚动位置决定是否允许父控件拦截touch事件
 */
class HostWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : BaseWebView(context, attrs, defStyleAttr){

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // A null event is treated as ACTION_CANCEL, which clears the disallow flag.
        when (ev?.action.orElse(MotionEvent.ACTION_CANCEL)) {
            MotionEvent.ACTION_DOWN -> {
                //如果当前webView没有向下滚动，不要阻止父控件拦截touch事件
                //如果当前webView已经向下滚动了，不要让父控件拦截touch事件
                (scrollY > 10).ifTrue {
                    // Only scrollY above 10 px blocks the parent; e.g. 8 px still lets the drawer
                    // take a downward drag.
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        // The base class still decides interception for every event; this method changes only the
        // parent's flag.
        return super.onInterceptTouchEvent(ev)
    }

}
