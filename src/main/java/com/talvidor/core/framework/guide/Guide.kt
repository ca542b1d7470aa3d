package com.talvidor.core.framework.guide

import androidx.lifecycle.Lifecycle

/**
 * > 引导气泡, 基类, 用于 GuideManager 气泡管控
 */
interface Guide {

    /**
     * >引导气泡通过此 lifecycle 的状态控制显示
     */
    val lifecycle: Lifecycle?

    /**
     * >引导ID, 用于去重
     */
    val guideId: String

    /**
     * >气泡弹出频率,单位是**小时**
     */
    val intervalHours: Int

    /**
     * >监听气泡消失
     */
    fun setOnDismissListener(callback: () -> Unit)

    /**
     * >是否全屏显示气泡
     */
    fun setFullScreen(fullScreen: Boolean)

    /**
     * This empty companion lets extensions be declared on Guide itself.
     */
    companion object
}
