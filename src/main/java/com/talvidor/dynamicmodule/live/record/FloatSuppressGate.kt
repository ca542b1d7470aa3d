package com.talvidor.dynamicmodule.live.record

/**
 * 实现此接口的 Activity 仅在 [isFloatAllowed] 返回 true 时显示浮窗
 */
interface FloatSuppressGate {
    /**
     * 是否允许显示浮窗
     */
    fun isFloatAllowed(): Boolean = false
}
