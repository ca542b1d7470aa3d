package com.talvidor.library.tradenetwork.bean

import java.io.Serializable

/**
 * Either list may be null; serializing needs Serializable FundOrderInfo elements.
 */
data class FundOrderSummary(
        val openOrders: MutableList<FundOrderInfo>?,
        val finalOrders: MutableList<FundOrderInfo>?,
) : Serializable
