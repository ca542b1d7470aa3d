/*
 * Callback for the pre-check stage that, besides ApiCallback's results, receives either a check
 * result to review or an order the server already placed.
 */
package com.talvidor.library.trade.order.viewmodel

import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.bean.OrderCheckResult
import com.talvidor.library.tradenetwork.bean.OrderResult

abstract class TradeOrderCallback<T> : ApiCallback<T> {
    /**
     * 预检查结果返回
     */
    abstract fun onCheckResult(result: OrderCheckResult)

    /**
     * 预检查直接成功，服务端已经进行下单
     */
    abstract fun onPlaceResult(result: OrderResult)
}
