package com.talvidor.dynamicmodule.community.idea.viewmodel

/**
 * 页面状态
 */
sealed class StreamViewState {
    /**
     * 被屏蔽用户
     */
    object Blocked : StreamViewState()

    /**
     * 正常用户
     */
    object Allowed : StreamViewState()

    /**
     * 未登录用户
     */
    object LoggedOut : StreamViewState()
}
