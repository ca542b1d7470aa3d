/*
 * Holds the raw IN and OUT strings that transfer orders carry as direction.
 */
package com.talvidor.library.trade.funds.talvidor.paypal

enum class PayPalDirection(val direction: String) {
    IN("IN"),
    OUT("OUT")
}
