/*
 * Setting row for fractional US shares, whose value shows whether isOpenUsFrac holds. A click
 * either prompts the user to open US stock trading first or opens a status page. openStatusPage
 * picks a URL template by broker type and fills it with secAccountId.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.view.View
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.broker.wbhk.guard.UsStockGuard
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.commonmodule.webview.url.HkAccountUrl
import com.talvidor.commonmodule.webview.url.SgAccountUrl
import com.talvidor.commonmodule.webview.url.AuUrl

class UsFractionalSetting(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {

    override fun getTitle(context: Context): CharSequence = getSubtitleText(context)

    open fun getSubtitleText(context: Context) = context.getString(R.string.HK_Fshare_Open_1006)

    override fun getValue(context: Context): CharSequence {
        // A null account shows the not-open string.
        return if (accountInfo?.isOpenUsFrac() == true) {
            context.getString(R.string.JY_Crypto_Trade_1053)
        } else {
            context.getString(R.string.HK_Options_Dnexcercise_1018)
        }
    }

    override fun onClick(view: View) {
        // Clicks are ignored when there is no account.
        val currentAccount = accountInfo ?: return
        // 未开通碎股且未开通美股时先弹窗提示开通美股，否则直接进入碎股开通状态页
        if (TradeHelper.isBroker9(currentAccount)
            && !currentAccount.isOpenUsFrac()
            && !UsStockGuard.isUsStockOpened(currentAccount)
        ) {
            // The dialog has an empty title and no message. Only the OK button has an action,
            // which opens the US stock web page through UsStockGuard.
            view.context.showAlertDialogWithDefaults(
                title = "",
                message = null,
                cancelTxt = view.context.getString(R.string.HK_TRADINGUS_1025),
                okTxt = view.context.getString(R.string.HK_Trade_Apply_ASh_1002),
                okBack = {
                    UsStockGuard.openUsStockWebPage(view.context, accountInfo)
                }
            )
        } else {
            openStatusPage(view.context)
        }

    }

    private fun openStatusPage(context: Context) {
        // The checks run in this order, so an account that matches isBroker9 gets the HK template
        // even if a later check would also match. An account that matches none returns without
        // opening anything.
        val baseUrl = when {
            TradeHelper.isBroker9(accountInfo) -> HkAccountUrl.US_FRACTIONAL_OPEN_STATUS.toUrl()
            TradeHelper.isSingaporeBroker(accountInfo) -> SgAccountUrl.US_FRACTIONAL_OPEN_STATUS.toUrl()
            TradeHelper.isAuBroker(accountInfo) -> AuUrl.US_FRACTIONAL_OPEN_STATUS.toUrl()
            else -> null
        } ?: return

        val url = String.format(baseUrl, accountInfo?.secAccountId)
        TalvidorTradeWebViewActivity.start(context, url, "", DeviceUtils.getDeviceType())
    }
}
