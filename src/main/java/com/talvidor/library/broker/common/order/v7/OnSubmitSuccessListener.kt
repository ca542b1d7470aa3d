/*
 * Single-method callback that hands a listener the id of a submitted order.
 */
package com.talvidor.library.broker.common.order.v7

/**
 * 订单提交成功监听
 */
interface OnSubmitSuccessListener {
    fun onSubmitSuccessful(orderId: String)
}
