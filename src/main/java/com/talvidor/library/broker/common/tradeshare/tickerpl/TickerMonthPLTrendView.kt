/*
 * Supplies the ticker trend card whose start date comes from ProfitPeriodHelper.getPeriodStartDate
 * with code 1001 and whose end is the base class's default end date, shared as TICKER_PL_MONTH.
 */
package com.talvidor.library.broker.common.tradeshare.tickerpl

import android.content.Context
import android.util.AttributeSet
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper

class TickerMonthPLTrendView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : BaseTickerPLTrendShareView(context, attributeSet) {

    override val startDate: String
        get() = ProfitPeriodHelper.getPeriodStartDate(1001)

    override fun getShareType(): String {
        return "TICKER_PL_MONTH"
    }
}
