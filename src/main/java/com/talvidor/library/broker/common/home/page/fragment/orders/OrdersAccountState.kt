/*
 * Sealed states for the orders account view: no orders, orders shown, or a network failure that
 * holds its ErrorInfo.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders

import com.talvidor.core.framework.baseui.activity.kotlin.network.ErrorInfo

sealed class OrdersAccountState {
    object Empty : OrdersAccountState()
    object Content : OrdersAccountState()
    class Network(private val error: ErrorInfo) : OrdersAccountState()
}
