/*
 * Names the two funding sources of a recurring order as singleton objects, each holding a fixed
 * code in value.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model

import java.io.Serializable

sealed class FundSource private constructor(val value: String) : Serializable {
    object BankDepositSource : FundSource("BANK_DEPOSIT"), Serializable
    object BuyingPowerSource : FundSource("BUYING_POWER"), Serializable
}
