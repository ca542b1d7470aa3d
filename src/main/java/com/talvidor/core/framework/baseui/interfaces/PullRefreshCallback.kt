package com.talvidor.core.framework.baseui.interfaces

/**
 * 下拉刷新
 */
interface PullRefreshCallback {
    /**
     * 刷新回调
     */
    fun pullRefresh(data: Any? = null)
}
