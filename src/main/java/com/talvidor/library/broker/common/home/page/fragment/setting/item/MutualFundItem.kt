/*
 * Provides a mutual fund row whose value shows whether the fund feature is open for the account.
 * Its tap verifies the trade token before opening a broker-specific fund trading page.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.webview.url.HkAccountUrl
import com.talvidor.commonmodule.webview.url.SgAccountUrl
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo

class MutualFundItem(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {

    override fun getTitle(context: Context): CharSequence {
        return getTitleText(context)
    }

    fun getTitleText(context: Context): String {
        return context.getString(R.string.Funds_Mutual_Fund_1001)
    }

    override fun getValue(context: Context): CharSequence {
        // A null account yields an empty value; otherwise, isOpenFund picks between the two
        // labels.
        return accountInfo?.let {
            if (it.isOpenFund()) {
                context.getString(R.string.JY_Crypto_Trade_1053)
            } else {
                context.getString(R.string.Account_Stn_Type_1088)
            }
        } ?: ""
    }

    override fun onClick(v: View) {

        val localAccountInfo = accountInfo ?: return

        // The URL is built only after token verification succeeds; onFailure is empty, so a failed
        // check simply leaves the user on the menu.
        TradeTokenGuard.verifyToken(v.context, object : TradeTokenGuard.TokenCallback {
            override fun onSuccess() {
                // Only broker 9 and Singapore accounts get a URL. For any other broker, url is
                // null and the let block skips opening the web view.
                val url = if (TradeHelper.isBroker9(localAccountInfo)) {
                    String.format(HkAccountUrl.WB_HK_FUND_TRADE.toUrl(), localAccountInfo.secAccountId)
                } else if (TradeHelper.isSingaporeBroker(localAccountInfo)) {
                    String.format(SgAccountUrl.WB_SG_FUND_TRADE.toUrl(), localAccountInfo.secAccountId)
                } else {
                    null
                }
                url?.let { openUrl ->
                    TalvidorTradeWebViewActivity.start(v.context, openUrl, "", DeviceUtils.getDeviceType())
                }
            }

            override fun onFailure() {
            }
        })

    }
}
