/*
 * Holds one day's fund net value and change ratio, and derives the gain on 10,000 invested at the
 * previous day's value.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans

import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.ktx.shell.ErrorReporter

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Date

data class NetWorthHistoryListBean(
         val date: Date?,
         val fundValue: String?,
        /** 涨跌幅  */
         val changeRatio: String?,
         val preFundValue: String?
) : ListItem() {

    fun return10K(): String {
        return try {
            val currNetVal = fundValue?.toBigDecimalOrNull()
            val prevNetVal = preFundValue?.toBigDecimalOrNull()
            if (currNetVal != null && prevNetVal != null && BigDecimal.ZERO.compareTo(currNetVal.subtract(prevNetVal)) != 0) {
                // Divides 10,000 by the previous value to 10 places, rounded down, then multiplies
                // by the change; for example, previous 2 and current 2.1 give 5000 × 0.1 = 500.
                val return10K = BigDecimal.valueOf(10000).divide(prevNetVal, 10, RoundingMode.DOWN).multiply(currNetVal.subtract(prevNetVal))
                DecimalFormat("#,###.####").format(return10K)
            } else {
                "--"
            }
        } catch (e: Exception) {
            // A zero previous value makes the division throw, which lands here and yields -- after
            // reporting.
            ErrorReporter.report(e)
            "--"
        }
    }
}
