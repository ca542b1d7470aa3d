/*
 * Builds the settings row for account information. Tapping it first verifies the trade token, then
 * opens a web page chosen by the account's broker. onClick passes the account and the tapped view
 * to AccountInfoCallback. Only that callback's onSuccess navigates: it picks a URL template by
 * broker check, fills in the account's secAccountId and starts the trade web view. The row's
 * description is always empty.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.webview.url.AccountCenterUrl
import com.talvidor.commonmodule.webview.url.AccountWebUrl
import com.talvidor.commonmodule.webview.url.AuUrl
import com.talvidor.commonmodule.webview.url.SgAccountUrl
import com.talvidor.commonmodule.webview.url.WebUrl
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.mananger.TradeTokenGuard.TokenCallback
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo

class AccountInfoItem(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {
    override fun getTitle(context: Context): String {
        return context.getString(R.string.Account_Stn_Type_1001)
    }

    override fun onClick(v: View) {
        // With a null account the tap does nothing, and no token verification starts.
        val accountInfo = accountInfo ?: return
        // The callback holds on to the view so that its context can launch the web page once
        // verification reports back.
        TradeTokenGuard.verifyToken(v.context, AccountInfoCallback(accountInfo, v))
    }

    override fun getDesc(context: Context): String {
        return ""
    }

    class AccountInfoCallback(private val accountInfo: AccountInfo, private val view: View) : TokenCallback {
        override fun onSuccess() {
            // The broker checks run in this order, and only the first match opens a page. An
            // account that matches none of them gets no navigation, even after verification
            // succeeds.
            if (TradeHelper.isArmsBroker(accountInfo) || TradeHelper.isBroker88(accountInfo)) {
                // Arms and broker88 accounts choose the Chinese or English page by device locale.
                // Each of the other brokers uses a single template.
                val url = if (DeviceUtils.isChinese()) {
                    AccountWebUrl.CHANGE_OPEN_ACCOUNT_INFO_CN.toUrl()
                } else {
                    AccountWebUrl.CHANGE_OPEN_ACCOUNT_INFO_EN.toUrl()
                }
                // String.format places the secAccountId into the template's format placeholder.
                val webUrl = String.format(url, accountInfo.secAccountId)
                // The arms/broker88 and broker9 branches use the six-argument start call. The
                // Singapore, group13 and AU branches use the four-argument one.
                TalvidorTradeWebViewActivity.start(view.context, webUrl, "", "", DeviceUtils.getLanguage(), false)

            } else if (TradeHelper.isBroker9(accountInfo)) {
                val url = WebUrl.WB_HK_OPENING_INFORMATION.toUrl()
                val webUrl = String.format(url, accountInfo.secAccountId)
                TalvidorTradeWebViewActivity.start(view.context, webUrl, "", "", DeviceUtils.getLanguage(), false)
            } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
                val url = SgAccountUrl.ACCOUNT_BASIC_INFO.toUrl()
                val webUrl = String.format(url, accountInfo.secAccountId)
                TalvidorTradeWebViewActivity.start(view.context, webUrl, "", DeviceUtils.getLanguage())
            } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
                // Broker group 13 accounts go to the account-center personal information page
                // rather than a market-specific one.
                val url = AccountCenterUrl.PERSONAL_INFO.toUrl()
                val webUrl = String.format(url, accountInfo.secAccountId)
                TalvidorTradeWebViewActivity.start(view.context, webUrl, "", DeviceUtils.getLanguage())
            } else if (TradeHelper.isAuBroker(accountInfo)) {
                val url = AuUrl.ACCOUNT_BASIC_INFO.toUrl()
                val webUrl = String.format(url, accountInfo.secAccountId)
                TalvidorTradeWebViewActivity.start(view.context, webUrl, "", DeviceUtils.getLanguage())
            }
        }

        override fun onFailure() {

        }

    }
}
