/*
 * Shows a bottom dialog that sets a fund's risk level beside the account's risk tolerance and
 * offers one action button. Callers pass in the account index, the fund level, the account level
 * and the link flag through the setters before the view is built, and onViewCreated reads them to
 * fill the texts and wire the button. When the link is enabled, the button opens the risk
 * assessment web page for the account, and it then closes the dialog. Every dismissal reports a
 * risk-profiling event with one lazily created request id, and dismissFlag is false only when the
 * button closed the dialog.
 */
package com.talvidor.library.broker.wbhk.fund.permission

import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import com.talvidor.commonmodule.webview.url.HkAccountUrl
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.wbhk.guard.RiskLevelUtils
import com.talvidor.library.broker.wbhk.home.risk_assessment.RiskGuideDialog
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogFundRiskLevlNotMatchBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.account.RiskTolerance
import com.talvidor.networkapi.logging.SerialIdGenerator

class FundRiskLevelNotMatchDialogFragment : AppBottomDialogFragment<DialogFundRiskLevlNotMatchBinding>() {
    /**
     * These defaults apply only if a setter is not called before onViewCreated, which is the only
     * place that reads them.
     */
    private var accountIndex = 9
    private var tickerRiskLevel = 1
    private var accountRiskLevel = RiskTolerance.ConservativeRisk.level
    private var riskLinkEnabled = true
    /**
     * The id is first read in onDismiss, and the lazy delegate keeps it the same for the
     * fragment's life.
     */
    private val requestId = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SerialIdGenerator().toHexString() }
    private var dismissFlag = true

    fun setAccountIndex(accountIndex: Int) {
        this.accountIndex = accountIndex
    }

    fun setTickerRiskLevel(tickerRiskLevel: Int) {
        this.tickerRiskLevel = tickerRiskLevel
    }

    fun setAccountRiskLevel(accountRiskLevel: String) {
        this.accountRiskLevel = accountRiskLevel
    }

    fun setRiskLinkEnabled(riskLinkEnabled: Boolean) {
        this.riskLinkEnabled = riskLinkEnabled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.submit?.applyEmptyStyle()
        binding?.submit?.apply {
            setText(if (riskLinkEnabled) R.string.Funds_Trd_Prf_1138 else R.string.Funds_Trd_Prf_1140)
            // The account is looked up once, when the view is built, not at click time, so a
            // missing account puts -1 into the formatted URL.
            val accountInfo: AccountInfo? = TradeAccountDataManager.getInstance().getAccountByBrokerId(accountIndex)
            val secAccountId = accountInfo?.secAccountId ?: -1L

            setOnClickListener {
                if (riskLinkEnabled) {
                    TalvidorTradeWebViewActivity.start(
                        context,
                        String.format(HkAccountUrl.TALVIDOR_HK_RISK_URL.toUrl(), secAccountId), "", "", "", false
                    )
                }
                // The flag is cleared before dismiss() because dismiss() leads to onDismiss, which
                // reads it; other dismissals keep the default true.
                dismissFlag = false
                dismiss()
            }
        }

        // A missing context leaves an empty string here, which then also skips the highlighting
        // below.
        val allRiskDesc = if(riskLinkEnabled) context?.getString(R.string.Funds_Trd_Prf_1134)
            ?: "" else context?.getString(R.string.Funds_Trd_Prf_1139) ?: ""
        val riskDescSpannableString = SpannableString(allRiskDesc)
        val highLightText = context?.getString(R.string.Funds_Trd_Prf_1187) ?: ""
        val index = allRiskDesc.indexOf(highLightText)
        // The empty check matters because indexOf("") returns 0 and would pass the index test; a
        // phrase that is not found gives -1 and is skipped.
        if (!TextUtils.isEmpty(highLightText) && index >= 0) {
            // The span covers [index, index + length), so a six-character phrase at index 10 is
            // coloured from 10 to 15.
            riskDescSpannableString.setSpan(
                ForegroundColorSpan(
                    ThemeUtils.resolveThemeColor(
                        context,
                        com.talvidor.resource.R.attr.fz008
                    )
                ), index, index + highLightText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding?.tvRiskDesc?.text = riskDescSpannableString

        binding?.run {
            tvTickerRiskLevel.text = getRiskLevelText(tickerRiskLevel)
            tvTickerRiskDesc.text = getRiskDescText(tickerRiskLevel)
            // The level uses the shared RiskLevelUtils mapping, while the description below uses
            // the local getAccountRiskLevelText.
            tvAccountRiskLevel.text = RiskLevelUtils.getRiskLevelText(context, accountRiskLevel)
            tvAccountRiskDesc.text = getAccountRiskDesc(accountRiskLevel)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Example: pressing the button reports false; closing the dialog any other way reports
        // true.
        RiskGuideDialog.reportRiskProfiling(requestId.value,dismissFlag)
    }

    /**
     * Levels 1 to 4 each have their own text, and any other value, such as 0 or 7, gets the fifth
     * string.
     */
    private fun getRiskLevelText(tickerRiskLevel: Int): String {
        val resId = when (tickerRiskLevel) {
            1 -> R.string.Funds_Trd_Prf_1189
            2 -> R.string.Funds_Trd_Prf_1190
            3 -> R.string.Funds_Trd_Prf_1191
            4 -> R.string.Funds_Trd_Prf_1192
            else -> R.string.Funds_Trd_Prf_1193
        }
        return context?.getString(resId) ?: ""
    }

    /**
     * An unknown tolerance string falls back to the conservative text, and aggressive shares its
     * string with the fund level fallback.
     */
    private fun getAccountRiskLevelText(accountRiskLevel: String) =
        when (accountRiskLevel) {
            RiskTolerance.ConservativeRisk.level -> context?.getString(R.string.Funds_Trd_Prf_1189)
                ?: ""
            RiskTolerance.ModerateRisk.level -> context?.getString(R.string.Funds_Trd_Prf_1190) ?: ""
            RiskTolerance.ModerateHighRisk.level -> context?.getString(R.string.Funds_Trd_Prf_1191)
                ?: ""
            RiskTolerance.AggressiveRisk.level -> context?.getString(R.string.Funds_Trd_Prf_1193)
                ?: ""
            else -> context?.getString(R.string.Funds_Trd_Prf_1189) ?: ""
        }

    /**
     * Uses the same buckets as getRiskLevelText: 1 to 4, with everything else sharing the last
     * description.
     */
    private fun getRiskDescText(tickerRiskLevel: Int) = when (tickerRiskLevel) {
        1 -> context?.getString(R.string.Funds_Trd_Prf_1194) ?: ""
        2 -> context?.getString(R.string.Funds_Trd_Prf_1195) ?: ""
        3 -> context?.getString(R.string.Funds_Trd_Prf_1196) ?: ""
        4 -> context?.getString(R.string.Funds_Trd_Prf_1197) ?: ""
        else -> context?.getString(R.string.Funds_Trd_Prf_1198) ?: ""
    }

    /**
     * The account level text is passed as the format argument of the template string.
     */
    private fun getAccountRiskDesc(accountRiskLevel: String) =
        context?.getString(R.string.Funds_Trd_Prf_1137, getAccountRiskLevelText(accountRiskLevel))
            ?: ""
}
