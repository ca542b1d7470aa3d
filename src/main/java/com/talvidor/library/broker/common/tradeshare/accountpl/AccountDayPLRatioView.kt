/*
 * Configures BaseAccountPLDayShareView as the day P/L ratio card, supplying the share type key
 * ACCOUNT_PL_DAY_RATIO, the title string APP_Sharing_Poster_0012 and a start date taken from
 * ProfitPeriodHelper.getTodayEst().
 */
package com.talvidor.library.broker.common.tradeshare.accountpl

import android.content.Context
import android.util.AttributeSet
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.trade.R

class AccountDayPLRatioView(context: Context, attrs: AttributeSet? = null) : BaseAccountPLDayShareView(context, attrs) {
    override fun getShareType(): String {
        return "ACCOUNT_PL_DAY_RATIO"
    }

    override fun getTitle(): String {
        return context.resources.getString(R.string.APP_Sharing_Poster_0012)
    }

    override fun getStartDate(): String {
        return ProfitPeriodHelper.getTodayEst()
    }
}
