/*
 * A settings row that opens a policy or disclosure web page chosen by the account's broker.
 * onClick tests TradeHelper's broker checks in a fixed order and runs only the first one that
 * matches. Most branches open the common web view through TalvidorTradeApi's app callback. The
 * broker88 branch instead builds a web-view action and routes it through JumpRouter.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.commonmodule.webview.url.JpPolicyUrl
import com.talvidor.commonmodule.webview.url.WealthManagementUrl
import com.talvidor.commonmodule.webview.url.WebUrl
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.trade.R
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

class PolicyItem(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {
    fun getLabel(context: Context) : String {
        return context.getString(R.string.JY_ZHZB_ZH_1126)
    }

    override fun getTitle(context: Context): CharSequence {
        return getLabel(context)
    }

    override fun onClick(view: View) {
        // With no account the tap does nothing.
        val accountInfo = this.accountInfo ?: return
        // If an account passes more than one check, only the earliest branch runs. An account that
        // passes none of them gets no response to the tap.
        if (TradeHelper.isArmsBroker(accountInfo)) {
            // WB_POLICY is filled with secAccountId and then brokerId. The Arms, Singapore and AU
            // branches all use this same template and argument order.
            TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(
                view.context,
                String.format(HelpFaqUrl.WB_POLICY.toUrl(), accountInfo.secAccountId, accountInfo.brokerId),
                view.context.getString(R.string.JY_ZHZB_ZH_1206), false)
        }else if (TradeHelper.isBroker88(accountInfo)) {
            val url = WealthManagementUrl.ACCOUNT_DISCLOSURE.toUrl()
            // This template is filled with secAccountId alone, and the title comes from
            // getFormattedString rather than view.context.getString.
            val action = ActionCollection.buildWebViewAction(String.format(url, accountInfo.secAccountId), getFormattedString(R.string.JY_ZHZB_ZH_1206))
            JumpRouter.jump(view.context, action)
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(
                view.context,
                String.format(HelpFaqUrl.WB_POLICY.toUrl(), accountInfo.secAccountId, accountInfo.brokerId),
                view.context.getString(R.string.JY_ZHZB_ZH_1206), false)
        } else if (TradeHelper.isBroker9(accountInfo)) { // HK
            // The HK branch uses a fixed URL with no account fields and passes an empty title.
            TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(
                view.context,
                WebUrl.WB_HK_PRIVACY.toUrl(),
                "", false)
        } else if (TradeHelper.isBrokerGroup13(accountInfo)) { // JP
            // The JP template is filled with secAccountId and then brokerId, the same order as
            // WB_POLICY.
            TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(
                view.context,
                String.format(JpPolicyUrl.WB_JP_POLICY.toUrl(), accountInfo.secAccountId, accountInfo.brokerId),
                view.context.getString(R.string.JY_ZHZB_ZH_1206), false)
        } else if (TradeHelper.isAuBroker(accountInfo)) {
            TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(
                view.context,
                String.format(HelpFaqUrl.WB_POLICY.toUrl(), accountInfo.secAccountId, accountInfo.brokerId),
                view.context.getString(R.string.JY_ZHZB_ZH_1206), false)
        }
    }
}
