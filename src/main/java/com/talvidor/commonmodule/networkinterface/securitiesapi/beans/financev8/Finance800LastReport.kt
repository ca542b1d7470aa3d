/*
 * Describes the latest financial report and builds its period label.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8

import com.talvidor.core.ktx.cast.orElse
import java.io.Serializable

/*
 *
 * 最新财报
 */
class Finance800LastReport(
    // 季度
    var fiscalPeriod: Int?,
    // 年份
    var fiscalYear: Int?,
    // 证券代码
    var symbol: String?,
    // 类型  1:年
    var type: Int?
) : Serializable {
    /**
     * Type 1 shows the year alone, or empty text when the year is null; any other type appends the
     * quarter, e.g. " Q2".
     */
    fun getFinanceShowText() = if (type == 1) fiscalYear?.toString().orElse("") else "$fiscalYear Q$fiscalPeriod"
}
