/*
 * Single-method callback that signals an orders result is ready.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders

interface OrdersCallback {
    fun onResult()
}
