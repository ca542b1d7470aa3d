/*
 * Shows an account's upcoming section with an interest-payable row, whose amount is set by
 * updateInterestPayable. setAccountInfoAndCurrency must be called before the row is tapped. The
 * click builds the interest-payable page URL from the stored account's securities id and currency,
 * then opens it in the app's common web view. With no account stored, the tap does nothing.
 */
package com.talvidor.library.broker.wbau.account.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.url.AuUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.trade.databinding.LayoutWbSgAccountDetailsUpcomingBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

class WBAUUpcomingView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) :
    LinearLayout(context, attributeSet) {

    /**
     * Declared lazy, but init reads it at once, so inflation into this view still happens during
     * construction.
     */
    private val binding: LayoutWbSgAccountDetailsUpcomingBinding by lazy {
        LayoutWbSgAccountDetailsUpcomingBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }
    private var accountInfo: AccountInfo? = null
    private var currency: String? = null

    init {
        orientation = VERTICAL
        // When BaseApplication reports isCnLegacy, the section title is hidden.
        if (BaseApplication.instance.isCnLegacy) {
            binding.tvTitle.visibility = View.GONE
        }
        binding.intersetPayableLayout.setOnClickListener {
            onInterestPayableClick(context, it)
        }
    }

    private fun onInterestPayableClick(context: Context, view: View) {
        // The AuUrl template is filled in order with the securities account id and then the stored
        // currency. The page title comes from a string resource.
        accountInfo?.let { account ->
            TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(
                context,
                AuUrl.INTEREST_PAYABLE.toUrl().format(account.secAccountId, currency),
                context.getString(com.talvidor.library.trade.R.string.JY_ZHZB_ZH_1014), false
            )
        }
    }

    fun setAccountInfoAndCurrency(accountInfo: AccountInfo, currency: String) {
        this.accountInfo = accountInfo
        this.currency = currency
    }

    /**
     * Formatted with the caller's currencyId, which is independent of the currency string stored
     * for the click.
     */
    fun updateInterestPayable(interestPayables: String?, currencyId: Int) {
        binding.intersetPayableLayout.setExtraText(
            NumberUtils.formatNumber(interestPayables, currencyId)
        )
    }
}
