package com.talvidor.library.broker.common.order.view.quantity.title

/**
 * Told by a left view when the quantity input switches between quantity ("QTY") and cash ("CASH"):
 * the decimals and step size that the input takes from then on, and whether the typed text stays.
 */
fun interface SwitchCallBack {
    fun switchType(quantityType: String, afterDot: Int, increaseSize: String?, keepInput: Boolean)
}
