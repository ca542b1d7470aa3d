package com.talvidor.library.tradenetwork.bean

import java.io.Serializable

/**
 * Either list may be null; serializing needs Serializable FundOrderItem elements.
 */
data class FundOrderSummary(
        val openOrders: MutableList<FundOrderItem>?,
        val finalOrders: MutableList<FundOrderItem>?,
) : Serializable
