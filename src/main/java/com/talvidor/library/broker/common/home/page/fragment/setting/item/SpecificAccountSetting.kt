/*
 * Setting row with a fixed string-resource title. A click opens the trade web view on
 * AccountCenterUrl.SPECIFIC_ACCOUNT_ACTIVE with the account's secAccountId filled in.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.webview.url.AccountCenterUrl
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo

class SpecificAccountSetting(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {

    override fun getTitle(context: Context): CharSequence = getSubtitleText(context)

    open fun getSubtitleText(context: Context) = context.getString(R.string.RBWA_Asset_1034)

    override fun onClick(view: View) {
        // A null accountInfo makes the click do nothing. Inside apply, secAccountId is read from
        // the account itself.
        accountInfo?.apply {
            val baseUrl = AccountCenterUrl.SPECIFIC_ACCOUNT_ACTIVE.toUrl()
            val targetUrl = String.format(baseUrl, secAccountId)
            TalvidorTradeWebViewActivity.start(view.context, targetUrl, "", DeviceUtils.getDeviceType())
        }
    }
}
