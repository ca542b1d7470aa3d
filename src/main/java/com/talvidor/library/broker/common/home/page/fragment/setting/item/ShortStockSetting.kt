/*
 * Setting row for short selling. Its value follows hkAccount.isOpenShortStock. A click opens a web
 * page whose HkAccountUrl.HK_SHORT_STOCK template is filled with the account's brokerId and
 * secAccountId.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.commonmodule.webview.url.HkAccountUrl

class ShortStockSetting(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {

    override fun getTitle(context: Context): CharSequence = getSubtitleText(context)

    /**
     * Returns the resource string as a plain String.
     */
    open fun getSubtitleText(context: Context): String {
        val text = context.getString(R.string.HK_Account_short_0003)
        if (!DeviceUtils.useDefaultTextSize()) {
            SpannableString(text).setSpan(AbsoluteSizeSpan(13, true), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    override fun getValue(context: Context): CharSequence {
        // Only an explicit false gets the coloured text. A null hkAccount or a null flag shows the
        // same string as an open account, which is the reverse of EtfTradeSetting, where null
        // counts as not open.
        return if (hkAccount?.isOpenShortStock == false) {
            SpannableString(context.getString(R.string.Account_Stn_Type_1088)).apply {
                val color = ThemeUtils.resolveThemeColor(BaseApplication.instance.applicationContext, com.talvidor.resource.R.attr.cg006)
                this.setSpan(ForegroundColorSpan(color), 0, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        } else {
            context.getString(R.string.JY_Crypto_Trade_1053)
        }
    }

    override fun onClick(view: View) {
        val url = HkAccountUrl.HK_SHORT_STOCK.toUrl()
        // No null check on accountInfo comes before this, unlike the other rows. The two ids go to
        // String.format in this order, so the template's first placeholder takes the broker id.
        TalvidorTradeWebViewActivity.start(view.context, String.format(url, accountInfo?.brokerId, accountInfo?.secAccountId), "", DeviceUtils.getDeviceType())
    }
}
