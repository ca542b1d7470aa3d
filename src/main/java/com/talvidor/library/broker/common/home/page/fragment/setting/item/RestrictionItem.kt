/*
 * A settings row that shows an account's restriction status as coloured text and opens an
 * account-status help page on tap. getValue takes restrictionResult from viewModel, normalises it,
 * maps it to one of three strings and colours the whole text. onClick builds the help URL from the
 * account's ids.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo

class RestrictionItem(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {
    fun getRestrictionName(context: Context) : String {
        return context.getString(R.string.Account_Restriction_005)
    }

    override fun getTitle(context: Context): CharSequence = getRestrictionName(context)

    override fun getValue(context: Context): CharSequence {
        // A null viewModel or a null result becomes an empty string, which then falls to the
        // empty-text branch.
        val restrictionResult = viewModel?.restrictionResult.orEmpty()
        // Matching ignores case and spaces, so for example Liquidate Only becomes liquidateonly.
        val string = restrictionResult.lowercase().replace(" ", "")
        val text = when(string) {
            "restriction" -> context.getString(R.string.Account_Restriction_006)
            "normal" -> context.getString(R.string.Account_Restriction_007)
            "liquidateonly" -> context.getString(R.string.Account_Restriction_008)
            else -> ""
        }
        val spannableString = SpannableString(text)
        val color = ThemeUtils.resolveThemeColor(
            context,
            if (string.lowercase() == "restriction") com.talvidor.resource.R.attr.cg003 else com.talvidor.resource.R.attr.zx002
        )
        spannableString.setSpan(
            ForegroundColorSpan(color),
            0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    override fun onClick(view: View) {
        val accountInfo = this.accountInfo ?: return
        // The status template takes brokerId first and secAccountId second, the reverse of the
        // WB_POLICY order used in PolicyItem.
        val url = String.format(
            HelpFaqUrl.ACCOUNT_STATUS_URL.toUrl(),
            accountInfo.brokerId,
            accountInfo.secAccountId
        )
        TalvidorTradeWebViewActivity.start(view.context, url, "", DeviceUtils.getDeviceType())
    }
}
