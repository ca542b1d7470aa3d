/*
 * Category labels written into the comboTickerType field of order reports.
 */
package com.talvidor.library.broker.common.order.report

enum class ComboTickerType(val type:String) {
    Option("option"),
    Stock("stock"),
    Crypto("crypto");
}
