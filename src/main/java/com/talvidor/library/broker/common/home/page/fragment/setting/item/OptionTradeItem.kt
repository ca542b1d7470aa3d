/*
 * Builds the option-trading settings row. The title has one text for arms-broker accounts and
 * another for every other account. The value is a cg006-colored "not opened" text, the option
 * level, or a fixed text, depending on the account. Tapping opens the option account page and
 * reports a menu event.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.talvidor.option.cache.OptionOrderJumpUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

class OptionTradeItem(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {
    override fun getTitle(context: Context): String {
        return if (TradeHelper.isArmsBroker(accountInfo)) context.getString(R.string.JY_ZHZB_ZH_1123) else context.getString(
            R.string.HK_Options_Dnexcercise_1013
        )
    }

    override fun getValue(context: Context): CharSequence? {
        val accountInfo = accountInfo
        // A null account is handled the same as one that has not opened option trading.
        return if (accountInfo == null || !accountInfo.isOpenOptionTrade()) {
            val noAccountType = context.getString(R.string.Account_Stn_Type_1088)
            val spannableString = SpannableString(noAccountType)
            // The color is resolved from the application context, not from the context passed in.
            val color = ThemeUtils.resolveThemeColor(
                BaseApplication.instance.applicationContext,
                com.talvidor.resource.R.attr.cg006
            )
            spannableString.setSpan(
                ForegroundColorSpan(color),
                0,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString
        } else {
            // An open arms-broker account shows viewModel's optionLevel, so no value appears when
            // viewModel or the level is null. Other open accounts show the fixed
            // JY_Crypto_Trade_1053 text.
            if (TradeHelper.isArmsBroker(accountInfo)) viewModel?.optionLevel else {
                context.getString(R.string.JY_Crypto_Trade_1053)
            }
        }
    }

    override fun onClick(v: View) {
        // With a null account there is neither navigation nor a report.
        val accountInfo = accountInfo ?: return
        OptionOrderJumpUtils.openOptionAccount(v.context, accountInfo)
        // The event is reported after the page is requested. Its source is the last page name
        // recorded by SuperBaseActivity.
        TalvidorReportManager.reportShareDefault(
            "Menu_Setting_BAmanage",
            SuperBaseActivity.lastPageName,
            "option_trade_level"
        )
    }
}
