/*
 * Callback contract through which the price head views report a chosen preset offset, a refreshed
 * followed price, or a clicked bid, ask or last price.
 */
package com.talvidor.library.broker.common.order.v7.input.price

interface PriceInputCallback {
    /**
     * 单价输入框上方按钮，选择涨跌幅百分比后回调
     */
    fun onPresetOffsetSelected(offset: Float)

    /**
     * 跟价状态下，买入价或卖出价更新后回调
     */
    fun onFollowPriceUpdated(price: CharSequence)

    fun updateQuickOffsets(action: String, level: Int)

    /**
     * 点击买入价、卖出价、最新价后回调
     */
    fun onFollowPriceClicked(price: CharSequence)
}
