/*
 * Decides whether to prompt the user to apply for ETF trading before trading an ETF, and opens the
 * broker's ETF status page. tryShowEtfApply checks the region, then whether the ticker is an ETF,
 * then filters the accounts. It returns true only when it showed the dialog. Confirming the dialog
 * calls openEtfStatus, which verifies the trade token before choosing the Singapore or AU status
 * URL.
 */
package com.talvidor.library.broker.wbsg.etf

import android.content.Context
import com.talvidor.commonmodule.region.RegionManager
import com.talvidor.commonmodule.webview.url.AuUrl
import com.talvidor.commonmodule.webview.url.SgAccountUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo

object EtfAccountHelper {

/**
 * Checks if ETF trading is allowed for the current region context
 */
private fun isEtfTradeAllowed(): Boolean {
    // Allowed for a US cross-package user, or in the AU or ZA region.
    val baseApplication = BaseApplication.instance
    return RegionManager.getInstance()
        .isUsCrossPackageUser() || baseApplication.isAuRegion || baseApplication.isZaRegion
}

@JvmStatic
fun tryShowEtfApply(context: Context, ticker: TickerBase?, accountList: ArrayList<AccountInfo?>?): Boolean {
    // If ETF trading is not allowed, skip entirely
    if (!isEtfTradeAllowed()) {
        return false
    }
    // Only process if it's an ETF security type
    if (ticker?.isETF() == true) {
        // The first non-null active account is picked before filtering, so it may not have ETF
        // trading open.
        var curAccount: AccountInfo? = null
        if (accountList != null) {
            curAccount = accountList.firstOrNull { it != null && it.isActive }
            // Mutates the caller's list in place, removing null entries and accounts without ETF
            // trading open. For example, with [A active without ETF, B inactive with ETF],
            // curAccount is A, the list becomes [B] and no dialog is shown.
            accountList.removeAll { accountInfo: AccountInfo? -> !accountInfo?.isOpenETFTrade.orFalse() }
        }
        // The dialog is shown only when no account has ETF trading open and an active account
        // exists. A null accountList leaves curAccount null and returns false.
        if (accountList.isNullOrEmpty() && curAccount != null) {
            showEtfApplyDialog(context, curAccount)
            return true
        }
    }
    return false
}

private fun showEtfApplyDialog(context: Context, accountInfo: AccountInfo) {
    val message = context.getString(com.talvidor.library.trade.R.string.ETF_Apply_Trading_1001)
    val goApply = context.getString(com.talvidor.library.trade.R.string.ETF_Apply_Trading_1003)
    val cancel = context.getString(com.talvidor.library.trade.R.string.ETF_Apply_Trading_1002)
    // Only the confirm button is given an action here, and it opens the status page for the chosen
    // active account.
    context.showAlertDialogWithDefaults(
        title = "",
        message = message,
        okTxt = goApply,
        cancelTxt = cancel,
        okBack = { openEtfStatus(context, accountInfo) },
    )
}

fun openEtfStatus(context: Context?, accountInfo: AccountInfo) {
    // The status page opens only after successful token verification. On failure nothing happens.
    TradeTokenGuard.verifyToken(context, object : TradeTokenGuard.TokenCallback {
        override fun onSuccess() {
            // An account that is neither a Singapore nor an AU broker opens nothing.
            if (TradeHelper.isSingaporeBroker(accountInfo)) {
                val url = String.format(SgAccountUrl.ETF_TRADE_STATUS.toUrl(), accountInfo.secAccountId)
                TalvidorTradeWebViewActivity.start(
                    context,
                    url,
                    "",
                    DeviceUtils.getDeviceId()
                )
            } else if (TradeHelper.isAuBroker(accountInfo)) {
                val url = String.format(
                    AuUrl.ETF_TRADE_STATUS.toUrl(),
                    accountInfo.secAccountId
                )
                TalvidorTradeWebViewActivity.start(
                    context,
                    url,
                    "",
                    DeviceUtils.getDeviceId()
                )
            }
        }

        override fun onFailure() {}
    })
}
}
