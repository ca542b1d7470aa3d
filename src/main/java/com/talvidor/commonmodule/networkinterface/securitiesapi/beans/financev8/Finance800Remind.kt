/*
 * Serializable holder for dividend and earnings date reminders. Every field is a nullable string,
 * and this class does no parsing or formatting.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8

import java.io.Serializable

/**
 * 日期提醒
 */
class Finance800Remind : Serializable {
    // 货币名称
    var currencyName: String? = null

    // 分红
    var dividend: String? = null

    // 业绩日期
    var estimateEarningsDate: String? = null

    // 除权日期
    var exDate: String? = null

    // 预期eps
    var projEps: String? = null

    // 预期类型
    var qualifier: String? = null

    /**
     * Stored exactly as received, with no format checked here.
     */
    var releaseDate: String? = null

    // 财报截止
    var reportEndDate: String? = null

    // 实际eps超出预期百分比
    var surprisePercent: String? = null
}
