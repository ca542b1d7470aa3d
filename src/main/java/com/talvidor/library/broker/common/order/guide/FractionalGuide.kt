/*
 * Contract for a fractional-share guide popup: dismiss it, query visibility, resize its shadow.
 */
package com.talvidor.library.broker.common.order.guide

interface FractionalGuide {
    /**
     * dismiss当前引导框
     */
    fun registerWithModel()
    /**
     * 引导框是否正在显示
     */
    fun isShowing(): Boolean
    /**
     * 更新shadow的高度
     */
    fun setShadowHeight(shadowHeight: Int)
}
