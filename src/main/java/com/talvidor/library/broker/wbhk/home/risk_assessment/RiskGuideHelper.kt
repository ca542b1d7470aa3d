/*
 * Decides whether a broker-9 account still needs risk profiling and, if it does, shows the risk
 * guide dialog on the context's fragment activity.
 */
package com.talvidor.library.broker.wbhk.home.risk_assessment

import android.content.Context
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

object RiskGuideHelper {

fun shouldShowRiskGuide(context: Context?, targetAccount: AccountInfo?): Boolean {
    if (!TradeHelper.isBroker9(targetAccount))
        return false
    val accountInfo = TradeAccountDataManager.getInstance()
        .getAccountByBrokerId(targetAccount?.brokerId.orElse(0))
    // `!= false` holds when the account, its accountRisk or expired is null, and when expired is
    // true. The result is true even if no activity is found and no dialog is shown.
    if (accountInfo?.accountRisk?.expired != false) {
        showDialog(context)
        return true
    }
    return false
}

private fun showDialog(context: Context?) {
    context?.findFragmentActivity()?.apply {
        RiskGuideDialog().showByClassName(supportFragmentManager)
    }
}
}
