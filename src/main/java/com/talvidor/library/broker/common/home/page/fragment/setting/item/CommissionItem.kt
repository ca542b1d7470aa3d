/*
 * Displays the commission label and, on tap, opens a commission web page in the trade web view,
 * choosing the URL template by broker type.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.webview.url.AccountCenterUrl
import com.talvidor.commonmodule.webview.url.AuUrl
import com.talvidor.commonmodule.webview.url.SgAccountUrl
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo

class CommissionItem(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {

    override fun getTitle(context: Context): CharSequence {
        return getTitleText(context)
    }

    fun getTitleText(context: Context): String {
        return context.getString(R.string.App_Commission_0010)
    }

    override fun onClick(v: View) {

        val localAccountInfo = accountInfo ?: return
        // The checks run in order: Singapore, group 13, then AU, so an account matching more than
        // one takes the first branch. An account matching none, or a null account, makes the tap
        // do nothing.
        if (TradeHelper.isSingaporeBroker(localAccountInfo)) {
            TalvidorTradeWebViewActivity.start(
                v.context,
                String.format(
                    SgAccountUrl.COMMISSION.toUrl(),
                    localAccountInfo.secAccountId,
                    localAccountInfo.brokerAccountId
                ), "", DeviceUtils.getDeviceType()
            )
        } else if (TradeHelper.isBrokerGroup13(localAccountInfo)) {
            // This template takes only secAccountId, whereas the Singapore and AU templates take
            // secAccountId followed by brokerAccountId.
            TalvidorTradeWebViewActivity.start(
                v.context,
                String.format(AccountCenterUrl.COMMISSION.toUrl(), localAccountInfo.secAccountId),
                "",
                DeviceUtils.getDeviceType()
            )
        } else if (TradeHelper.isAuBroker(localAccountInfo)) {
            TalvidorTradeWebViewActivity.start(
                v.context,
                String.format(
                    AuUrl.COMMISSION.toUrl(),
                    localAccountInfo.secAccountId,
                    localAccountInfo.brokerAccountId
                ), "", DeviceUtils.getDeviceType()
            )
        }

    }
}
