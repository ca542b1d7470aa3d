/*
 * Serializable data class holding a fund's listing, subscription and redemption status strings.
 */
package com.talvidor.library.tradenetwork.bean

import java.io.Serializable

data class FundTickerPermission(
    val listStatus: String?, // 上架状态
    val subscriptionStatus: String?, // 申购状态
    val redemptionStatus: String? // 赎回状态
) : Serializable
