/*
 * Bundles the values an IPO subscription confirmation shows into one Serializable data object, so
 * it can be passed whole to the confirmation dialog.
 */
package com.talvidor.library.broker.talvidor.ipo.dialog

import com.talvidor.library.tradenetwork.bean.AccountInfo
import java.io.Serializable

/**
 * Only accountInfo, shares and price are non-null; orderId may be omitted and is then null.
 */
data class IPOConfirmParams(val totalAmount: String?,
                            val amount: String?,
                            val tickerName: String?,
                            val accountInfo: AccountInfo,
                            val shares: String,
                            val price: String,
                            val fee: String?,
                            val publicationDate: String?,
                            val listDate: String?, val orderId: String? = null) : Serializable
