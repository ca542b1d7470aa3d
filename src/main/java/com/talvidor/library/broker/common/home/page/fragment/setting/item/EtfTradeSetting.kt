/*
 * Setting row that shows whether ETF trading is open for the account. A click hands the account to
 * EtfAccountHelper.openEtfStatus. Its title is the empty string that getSubtitleText returns.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.wbsg.etf.EtfAccountHelper
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.AccountInfo

class EtfTradeSetting(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {
    open fun getSubtitleText(context: Context): String = ""

    override fun getTitle(context: Context): CharSequence = getSubtitleText(context)

    override fun getValue(context: Context): CharSequence {
        // Only a non-null account whose isOpenETFTrade is true gets the plain string, so a null
        // account falls to the else branch. The else text is coloured from end to end with theme
        // colour cg006, resolved from the application context rather than the context passed in.
        return if (accountInfo?.isOpenETFTrade() == true) {
            context.getString(R.string.JY_Crypto_Trade_1053)
        } else {
            SpannableString(context.getString(R.string.Account_Stn_Type_1088)).apply {
                val color = ThemeUtils.resolveThemeColor(BaseApplication.instance.applicationContext, com.talvidor.resource.R.attr.cg006)
                this.setSpan(ForegroundColorSpan(color), 0, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }

    override fun onClick(view: View) {
        accountInfo?.also { EtfAccountHelper.openEtfStatus(view.context, it) }
    }
}
