/*
 * A settings row with a fixed title and no value text that opens the HK commission page in the
 * trade web view when tapped. It never reads its account.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.webview.url.HkAccountUrl
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo

class FeePlanItem(account: AccountInfo?) : AccountSettingItem(account) {

    fun getFeePlanName(context: Context) : String {
        return context.getString(R.string.HK_FEE_PLAN_0001)
    }

    override fun getTitle(context: Context): CharSequence {
        return getFeePlanName(context)
    }

    /**
     * getValue returns null here whatever the account holds.
     */
    override fun getValue(context: Context): CharSequence? = null

    override fun onClick(view: View) {
        // The click needs no account. The URL comes from a fixed constant and the page title is
        // passed as an empty string.
        TalvidorTradeWebViewActivity.start(
            view.context,
            HkAccountUrl.HK_COMMISSION.toUrl(),
            "",
            DeviceUtils.getDeviceType()
        )
    }
}
