/*
 * Configures BaseAccountPLDayShareView as the day P/L value card; it matches the ratio view except
 * for its share type key ACCOUNT_PL_DAY_VAULE and its title string APP_Sharing_Poster_0013.
 */
package com.talvidor.library.broker.common.tradeshare.accountpl

import android.content.Context
import android.util.AttributeSet
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.trade.R

class AccountDayPLValueView(context: Context, attrs: AttributeSet? = null) : BaseAccountPLDayShareView(context, attrs) {
    override fun getShareType(): String {
        return "ACCOUNT_PL_DAY_VAULE"
    }

    override fun getTitle(): String {
        return context.resources.getString(R.string.APP_Sharing_Poster_0013)
    }

    override fun getStartDate(): String {
        return ProfitPeriodHelper.getTodayEst()
    }
}
