/*
 * Builds the crypto-trading settings row. Its value reflects the account's cryptoOpenStatus, and
 * tapping it hands the account to CryptoTradeUtils.openCryptoAccountPage.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.order.v2.manager.CryptoTradeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.AccountInfo

class CryptoTradeItem(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {
    override fun getTitle(context: Context): String {
        return context.getString(R.string.JY_Crypto_Trade_1004)
    }

    override fun getValue(context: Context): CharSequence? {
        // Without an account the row shows no value.
        val accountInfo = accountInfo ?: return null
        val cryptoOpenStatus = accountInfo.cryptoOpenStatus
        // "NEW" shows plain JY_Crypto_Trade_1054. Any status other than "COMPLETED", including
        // null, shows Account_Stn_Type_1088 colored cg006 along its whole length. "COMPLETED"
        // shows no value.
        if (cryptoOpenStatus == "NEW") {
            return context.getString(R.string.JY_Crypto_Trade_1054)
        } else if (cryptoOpenStatus != "COMPLETED") {
            val noAccountType = context.getString(R.string.Account_Stn_Type_1088)
            val spannableString = SpannableString(noAccountType)
            // The theme color is taken from the application context, not from the context passed
            // in.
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
            return spannableString
        }

        return null
    }

    override fun onClick(v: View) {
        // A null account makes the tap do nothing.
        val accountInfo = accountInfo ?: return
        CryptoTradeUtils.openCryptoAccountPage(v.context, accountInfo)
    }
}
