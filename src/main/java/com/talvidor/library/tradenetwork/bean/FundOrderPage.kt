/*
 * Paged list of fund orders holding one page of items plus the page number, page size and the
 * total counts of pages and rows.
 */
package com.talvidor.library.tradenetwork.bean

import java.io.Serializable

/**
 * 基金订单分页数据
 */
data class FundOrderPage(
    val items: List<FundOrderInfo>,
    val pageNo: Int,
    val pageSize: Int,
    val totalPages: Int,
    val totalRows: Int
) : Serializable {
    override fun toString(): String {
        return "FundOrderResponse(items=$items, pageNo=$pageNo, pageSize=$pageSize, totalPages=$totalPages, totalRows=$totalRows)"
    }
}
