/*
 * Declares one callback that receives an order type string and a size.
 */
package com.talvidor.trade.simulated.home.view.base

interface OrderListListener {

    fun onChanged(orderType: String, size: Int)
}
