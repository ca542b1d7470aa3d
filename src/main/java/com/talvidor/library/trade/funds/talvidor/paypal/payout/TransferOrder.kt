/*
 * Serializable record of one transfer order; every field is nullable and defaults to null.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.payout

import java.io.Serializable

/**
 * createTime0 is a Long kept beside the string createTime, and either may be null independently of
 * the other.
 */
class TransferOrder(
    val id: String? = null,
    val status: String? = null,
    val amount: String? = null,
    val direction: String? = null,
    val fee: String? = null,
    val createTime0: Long? = null,
    val createTime: String? = null,
    val updateTime: String? = null
): Serializable
