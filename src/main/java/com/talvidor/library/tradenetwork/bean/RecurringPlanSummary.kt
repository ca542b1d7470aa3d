/*
 * Serializable totals for all recurring plans, with the plan list and counts of open and
 * terminated plans; every field defaults to null.
 */
package com.talvidor.library.tradenetwork.bean

import java.io.Serializable

class RecurringPlanSummary(
    var planVOList: MutableList<RecurringPlanItem>? = null,
    var totalAmount: String? = null, //总定投金额
    var totalCount: Int? = null, //全部计划数量
    var openCount: Int? = null, //活跃计划数
    var terminatedCount: Int? = null, //终止计划数
    var latestOrderDate: String? = null, //最近一次定时计划订单日期
) : Serializable {

}
