/*
 * Setting row whose title comes from getSubtitleText, which returns one string resource. A click
 * opens the trade web view on the URL that TradeHelper.getFullyPaidUrl builds for the account.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.view.View
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo

class AccountProfitSetting(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {

    override fun getTitle(context: Context): CharSequence = getSubtitleText(context)

    open fun getSubtitleText(context: Context) = context.getString(R.string.JY_ZHZB_YK_1120)

    override fun onClick(view: View) {
        // Nothing opens when accountInfo is null. Inside apply, this is the account that is passed
        // to the URL helper.
        accountInfo?.apply {
            TalvidorTradeWebViewActivity.start(view.context, TradeHelper.getFullyPaidUrl(this), "", DeviceUtils.getDeviceType())
        }
    }
}
