/*
 * Hosts a fund order fragment inside a trade activity, with the title and page name chosen by
 * hkMarket and a title-bar menu item that opens a fund trading rule web page for the current
 * ticker. The fragment is built lazily from orderType, tickerInfo and hkMarket when onCreate first
 * uses it, so those fields must be set before then; later changes don't reach it.
 */
package com.talvidor.library.broker.wbhk.fund.order

import android.os.Bundle
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.commonmodule.webview.url.WealthManagementUrl
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutFundPlaceOrderActivityWarpBinding

class FundPlaceOrderActivity : TradeBaseActivityV2<LayoutFundPlaceOrderActivityWarpBinding, EmptyViewModel>() {

    var tickerInfo: TickerBase? = null
    var orderType: Int = 9
    var hkMarket: Boolean = true

    private val fragment: FundPlaceOrderFragment by lazy {
        FundPlaceOrderFragmentLauncher.newInstance(orderType, tickerInfo, hkMarket)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(if (hkMarket)R.string.Funds_Trd_Prf_HK_3001 else R.string.Funds_Trd_Prf_1160)
        titleBarBinding.appActionBar.setMenuText(getFormattedString(R.string.Funds_Trd_Prf_1033)) {
            val url = WealthManagementUrl.FUND_TRADE_RULE.toHkUrl()
            // The rule URL is a format string filled with the ticker id; a null ticker fills in an
            // empty string instead.
            val finalUrl = String.format(
                url, tickerInfo?.tickerId ?: ""
            )
            val config = WebViewConfig().apply {
                supportTheme = true
            }
            val newsUrl = ActionCollection.webViewUrl(finalUrl, config)
            JumpRouter.jump(this@FundPlaceOrderActivity, newsUrl)
        }

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragmentContainer, fragment)
        }.commitAllowingStateLoss()
    }

    override fun getPageName(): String {
        return if (hkMarket) {
            "FundOrder"
        } else {
            "FundRedemption"
        }
    }


}
