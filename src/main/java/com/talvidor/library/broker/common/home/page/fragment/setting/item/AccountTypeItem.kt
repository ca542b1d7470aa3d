/*
 * Builds the settings row for account type. The description shows the account's type, or a colored
 * margin-upgrade hint for broker9 (HK) accounts. For broker8/80 accounts the value shows the
 * colored audit status of a related derivative account. Tapping opens a page for changing the
 * account type. getDesc and isArrowVisible both use getConvertStatusResult, which reads
 * hkAccount's convertApplyStatus and returns the hint text plus whether the arrow shows. HK,
 * Singapore and AU accounts open their pages directly. Every other broker first has to pass
 * TradeTokenGuard.ensureToken.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.view.View
import com.talvidor.commonmodule.abtest.user.UserFeatures
import com.talvidor.commonmodule.trade.TradeCallback
import com.talvidor.commonmodule.webview.url.AccountWebUrl
import com.talvidor.commonmodule.webview.url.AuUrl
import com.talvidor.commonmodule.webview.url.HkAccountUrl
import com.talvidor.commonmodule.webview.url.SgAccountUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo

class AccountTypeItem(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {
    override fun getTitle(context: Context): String {
        return context.getString(R.string.Account_Stn_Type_1002)
    }

    override fun getDesc(context: Context): CharSequence {
        val spannableString = SpannableStringBuilder("")
        // HK account conversion status
        val isHk = TradeHelper.isBroker9(accountInfo)
        // Stays null for non-HK accounts, so those accounts always show their plain account type.
        var convertStatusResult: CharSequence? = null
        if (isHk) {
            val statusResult = getConvertStatusResult(context)
            convertStatusResult = statusResult.first
        }
        // A missing or empty hint falls back to the account's own type text, or to an empty string
        // if accountInfo is null. For example, an HK cash account with status PREHANDLE gets a
        // null hint and so shows its type.
        if (convertStatusResult == null || convertStatusResult.isEmpty()) {
            spannableString.append(accountInfo?.getAccountType(context) ?: "")
        } else {
            spannableString.append(convertStatusResult)
        }
        return spannableString
    }

    override fun getValue(context: Context): CharSequence? {
        // Only broker8 or broker80 accounts show a value. All others return null, so the row shows
        // no value.
        return if (TradeHelper.isBroker8Or80(accountInfo)) {
            getAuditStatusText()
        } else null
    }

    private fun getAuditStatusText(): CharSequence? {
        if (!TradeHelper.isBroker8Or80(accountInfo)) {
            return null
        }
        // The list comes from the shared TradeAccountDataManager singleton, so the text reflects
        // whatever that manager holds at call time.
        val derivativeAccounts = TradeAccountDataManager.getInstance().derivativeAccounts
        if (derivativeAccounts.isNotEmpty()) {
            derivativeAccounts.forEach {
                // Derivative accounts outside broker8/80 are skipped, and the loop moves on to the
                // next one.
                if (!TradeHelper.isBroker8Or80(it)) {
                    return@forEach
                }
                // Active accounts are skipped, and so are accounts with the same brokerId as this
                // row's account. The first account left is an inactive derivative account under a
                // different brokerId.
                if (it.isActive() || (accountInfo != null && it.brokerId == accountInfo!!.brokerId)) {
                    return@forEach
                }
                val status = it.status
                // "audit_failure" produces US_C2M_0058 in the jd005 color, and "auditing" produces
                // US_C2M_0062 in zx002. Any other status on that first candidate ends the search
                // with null.
                if (status == "audit_failure") {
                    val span = getFormattedString(R.string.US_C2M_0058).toSpannable()
                    val spans = listOf<CharacterStyle>(
                        ForegroundColorSpan(
                            resolveColor(com.talvidor.resource.R.attr.jd005)
                        )
                    )
                    val index = span.toString().indexOf(span.toString())
                    if (index > -1) {
                        // Each listed style is applied across the formatted text.
                        spans.forEach { cs ->
                            span.setSpan(cs, index, index + span.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }
                    return span
                } else if (status == "auditing") {
                    val span = getFormattedString(R.string.US_C2M_0062).toSpannable()
                    val spans = listOf<CharacterStyle>(
                        ForegroundColorSpan(
                            resolveColor(com.talvidor.resource.R.attr.zx002)
                        )
                    )
                    val index = span.toString().indexOf(span.toString())
                    if (index > -1) {
                        spans.forEach { cs ->
                            span.setSpan(cs, index, index + span.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }
                    return span
                }
                // Only the first other inactive account of this broker group is checked
                return null
            }
        }
        return null
    }

    override fun isArrowVisible(context: Context): Boolean {
        val isHk = TradeHelper.isBroker9(accountInfo)
        if (isHk) {
            // HK rows show the arrow only when getConvertStatusResult's second value is true.
            return getConvertStatusResult(context).second
        } else if(TradeHelper.isSingaporeBroker(accountInfo) && TradeHelper.isCashAccount(accountInfo)) {
            return accountInfo!!.supportMargin
        }
        return true
    }

    override fun onClick(v: View) {
        val accountInfo = accountInfo ?: return
        // HK, Singapore and AU accounts open their market-specific change pages straight away,
        // with no token check.
        if (TradeHelper.isBroker9(accountInfo)) {
            var url = HkAccountUrl.TALVIDOR_HK_CHANGE_ACCOUNT_TYPE.toUrl()
            url = String.format(url, accountInfo.secAccountId)
            TalvidorTradeWebViewActivity.start(v.context, url, "", DeviceUtils.getLanguage())
        } else if(TradeHelper.isSingaporeBroker(accountInfo)) {
            var url = SgAccountUrl.WB_SG_CHANGE_ACCOUNT.toUrl()
            url = String.format(url, accountInfo.secAccountId)
            // The Singapore and AU pages launch from the activity that ContextUtils.getActivity
            // finds for the view's context. The HK page uses the view's context directly.
            TalvidorTradeWebViewActivity.start(ContextUtils.getActivity(v.context), url, "", DeviceUtils.getLanguage())
        } else if(TradeHelper.isAuBroker(accountInfo)) {
            var url = AuUrl.WB_AU_CHANGE_ACCOUNT.toUrl()
            url = String.format(url, accountInfo.secAccountId)
            TalvidorTradeWebViewActivity.start(ContextUtils.getActivity(v.context), url, "", DeviceUtils.getLanguage())
        } else {
            // Every other broker must pass ensureToken (called with true) before the generic
            // CHANGE_ACCOUNT_TYPE page opens. The URL uses the non-null local accountInfo captured
            // above.
            TradeTokenGuard.ensureToken(v.context, true, object : TradeCallback {
                override fun onSuccess() {
                    if (TradeHelper.isBroker9(this@AccountTypeItem.accountInfo)) {
                        var url = HkAccountUrl.TALVIDOR_HK_CHANGE_ACCOUNT_TYPE.toUrl()
                        url = String.format(url, accountInfo.secAccountId)
                        TalvidorTradeWebViewActivity.start(v.context, url, "", DeviceUtils.getLanguage())
                    } else {
                        var url = AccountWebUrl.CHANGE_ACCOUNT_TYPE.toUrl()
                        url = String.format(url, accountInfo.secAccountId)
                        TalvidorTradeWebViewActivity.start(v.context, url,"", DeviceUtils.getLanguage())
                    }
                }

                override fun onFailure() {

                }
            })
        }
    }

    /**
     * The pair holds the hint and whether the arrow is visible. PREHANDLE or HANDLING gives no
     * hint with the arrow shown. COMPLETED or CONVERTED gives no hint and no arrow. Any other
     * status, including null, gives the cg006-colored HK_Margin_Act_1053 hint plus the arrow, but
     * only when HK margin is enabled and the account is a cash account. Otherwise there is no hint
     * and no arrow.
     */
    private fun getConvertStatusResult(context: Context): Pair<CharSequence?, Boolean> {
        val convertApplyStatus = hkAccount?.convertApplyStatus
        if (convertApplyStatus == "PREHANDLE" || convertApplyStatus == "HANDLING") {
            return Pair(null, true)
        } else if (convertApplyStatus == "COMPLETED" || convertApplyStatus == "CONVERTED") {
            return Pair(null, false)
        } else {
            if (UserFeatures.getInstance().isHkMarginEnabled() && TradeHelper.isCashAccount(accountInfo)) {
                // The color is resolved against the application context, not the context passed
                // in, so it follows the application's theme.
                val colorTextFail = ThemeUtils.resolveThemeColor(
                    BaseApplication.instance.applicationContext, com.talvidor.resource.R.attr.cg006
                )
                val noAccountType = context.getString(R.string.HK_Margin_Act_1053)
                val spannableString = SpannableString(noAccountType)
                spannableString.setSpan(
                    ForegroundColorSpan(colorTextFail),
                    0,
                    spannableString.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                return Pair(spannableString, true)
            } else {
                return Pair(null, false)
            }
        }
    }
}
