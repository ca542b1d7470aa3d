/*
 * Sealed result states for loading orders: idle, empty, loading, and two failure kinds that carry
 * an optional message.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders

sealed class OrdersResult {
    object Idle : OrdersResult()
    object Empty : OrdersResult()
    object Loading : OrdersResult()
    class Failure(val errorMsg: String?) : OrdersResult()
    class Error(val errorMsg: String?) : OrdersResult()
}
