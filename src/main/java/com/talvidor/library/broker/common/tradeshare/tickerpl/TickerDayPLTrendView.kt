/*
 * Supplies the ticker trend card for a single day: its start date is today's date string from
 * ProfitPeriodHelper, and its share type is TICKER_PL_DAY.
 */
package com.talvidor.library.broker.common.tradeshare.tickerpl

import android.content.Context
import android.util.AttributeSet
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper

class TickerDayPLTrendView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : BaseTickerPLDayShareView(context, attributeSet) {

    override fun getStartDate(): String =
        ProfitPeriodHelper.getTodayEst()

    override fun getShareType(): String {
        return "TICKER_PL_DAY";
    }
}
