/*
 * Displays the account's risk tolerance, read from hkAccount, as the row value, and opens the HK
 * risk web page on tap.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.webview.url.HkAccountUrl
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo

class RiskDisclosureItem(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {

    override fun getTitle(context: Context): CharSequence {
        return getTitleText(context)
    }

    fun getTitleText(context: Context): String {
        return context.getString(R.string.Funds_Trd_Prf_1130)
    }

    override fun getValue(context: Context): CharSequence {
        // When hkAccount or its accountRisk is null, riskLevel is null and the value ends up as an
        // empty string.
        val riskLevel = hkAccount?.accountRisk
        // An expired assessment takes precedence over any level: the expired label is shown
        // whatever riskLevel holds.
        return if (riskLevel?.expired == true) {
            context.getString(R.string.FC_PERSONAL_DETAILS_0052)
        } else {
            when (riskLevel?.riskLevel) {
                com.talvidor.library.tradenetwork.bean.account.RiskTolerance.ConservativeRisk.level -> {
                    context.getString(R.string.FC_PERSONAL_DETAILS_0019)
                }

                com.talvidor.library.tradenetwork.bean.account.RiskTolerance.ModerateRisk.level -> {
                    context.getString(R.string.FC_PERSONAL_DETAILS_0020)
                }

                com.talvidor.library.tradenetwork.bean.account.RiskTolerance.ModerateHighRisk.level -> {
                    context.getString(R.string.FC_PERSONAL_DETAILS_0021)
                }

                com.talvidor.library.tradenetwork.bean.account.RiskTolerance.AggressiveRisk.level -> {
                    context.getString(R.string.FC_PERSONAL_DETAILS_0022)
                }

                // A null level maps to null and an unrecognised level to an empty string. The
                // trailing elvis turns both into an empty value, so the row never receives null.
                null -> {
                    null
                }

                else -> {
                    ""
                }
            }
        } ?: ""
    }

    override fun onClick(v: View) {

        val localAccountInfo = accountInfo ?: return
        // The URL uses only secAccountId and is opened for every broker, with no token check
        // before it.
        val url = String.format(HkAccountUrl.TALVIDOR_HK_RISK_URL.toUrl(), localAccountInfo.secAccountId)
        TalvidorTradeWebViewActivity.start(v.context, url, "", DeviceUtils.getDeviceType())

    }
}
