/*
 * Lists an account's upcoming money items: transit funds, dividends receivable and payable, and
 * interest payable and receivable. Each row opens a web page for that item. The layout is inflated
 * and the click handlers are wired during construction. setAccountInfo stores the account and
 * decides whether the payable rows are shown. Clicks do nothing until it has been called.
 * setExtraTexts fills each row with an amount formatted for the given currency symbol.
 */
package com.talvidor.library.broker.talvidor.account.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.url.WebUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.trade.databinding.LayoutWbAccountDetailsUpcomingBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

class UpcomingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Although lazy, this is first touched in init, so inflation happens during construction.
     */
    private val binding by lazy { LayoutWbAccountDetailsUpcomingBinding.inflate(LayoutInflater.from(context), this) }

    /**
     * Stays null until setAccountInfo runs; each click handler returns early while it is null.
     */
    private var accountInfo: AccountInfo? = null

    init {
        orientation = VERTICAL
        // The title row is hidden when isCnLegacy reports true.
        if (BaseApplication.instance.isCnLegacy()) {
            binding.tvTitle.visibility = GONE
        }

        binding.incomingLayout.setOnClickListener(this::onTransitFundsClick)
        binding.dividendsReceivablesLayout.setOnClickListener(this::onReceiveDividendClick)
        binding.dividendsPayableLayout.setOnClickListener(this::onPayDividendClick)
        binding.intersetPayableLayout.setOnClickListener(this::onPayInterestClick)
        binding.intersetReceivablesLayout.setOnClickListener(this::onInterestReceivablesClick)
    }

    private fun onTransitFundsClick(v:View){
        if(accountInfo == null) return
        // Kotlin replace swaps every occurrence of the key. For example, "...?secAccountId=" with
        // id 42 becomes "...?secAccountId=42", so the URL must carry the empty key for the id to
        // be inserted.
        TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(context, WebUrl.TRANSIT_FUNDS.toUrl().replace("secAccountId=",
            "secAccountId=${accountInfo?.secAccountId}", false), context.getString(R.string.JY_ZHZB_ZH_1018),false)
    }

    private fun onReceiveDividendClick(v:View){
        if(accountInfo == null) return
        TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(context, WebUrl.RECEIVE_DIVIDEND.toUrl().replace("secAccountId=",
            "secAccountId=${accountInfo?.secAccountId}", false), context.getString(R.string.JY_ZHZB_ZH_1017),false)
    }

    private fun onPayDividendClick(v:View){
        if(accountInfo == null) return
        TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(context, WebUrl.PAY_DIVIDEND.toUrl().replace("secAccountId=",
            "secAccountId=${accountInfo?.secAccountId}", false), context.getString(R.string.JY_ZHZB_ZH_1015),false)
    }

    private fun onPayInterestClick(v:View){
        if(accountInfo == null) return
        TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(context, WebUrl.PAY_INTEREST.toUrl().replace("secAccountId=",
            "secAccountId=${accountInfo?.secAccountId}", false), context.getString(R.string.JY_ZHZB_ZH_1014),false)
    }

    private fun onInterestReceivablesClick(v:View){
        if(accountInfo == null) return
        // Unlike the other rows, this URL is a format template, and the account id fills its
        // placeholder.
        val formatUrl = String.format(WebUrl.INTERSET_RECEIVABLES.toUrl(), "${accountInfo?.secAccountId}")
        // An empty title is passed here, whereas the other rows pass a string resource.
        TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(context, formatUrl,"",false)
    }

    fun setAccountInfo(accountInfo: AccountInfo) {
        this.accountInfo = accountInfo
        // Cash accounts and accounts matching isBroker9 hide both payable rows. Any other account
        // shows them explicitly, so a reused view returns to the right state when the account
        // changes.
        if (TradeHelper.isCashAccount(accountInfo) || TradeHelper.isBroker9(accountInfo)) {
            binding.dividendsPayableLayout.visibility = GONE
            binding.intersetPayableLayout.visibility = GONE
        } else {
            binding.dividendsPayableLayout.visibility = VISIBLE
            binding.intersetPayableLayout.visibility = VISIBLE
        }
    }

    /**
     * Every amount is formatted with the currency id looked up from the same symbol, so all five
     * rows share one currency. Rows hidden by setAccountInfo still receive their text.
     */
    fun setExtraTexts(
        transitFunds: String?,
        dividendsReceivables: String?,
        dividendsPayable: String?,
        interestPayable: String?,
        interestReceivables: String?,
        currencySymbol: String?
    ) {
        binding.incomingLayout.setExtraText(NumberUtils.formatNumber(transitFunds, CurrencyUtils.getCurrencyId(currencySymbol), false))
        binding.dividendsReceivablesLayout.setExtraText(
            NumberUtils.formatNumber(dividendsReceivables, CurrencyUtils.getCurrencyId(currencySymbol), false))
        binding.dividendsPayableLayout.setExtraText(NumberUtils.formatNumber(dividendsPayable, CurrencyUtils.getCurrencyId(currencySymbol), false))
        binding.intersetPayableLayout.setExtraText(NumberUtils.formatNumber(interestPayable, CurrencyUtils.getCurrencyId(currencySymbol), false))
        binding.intersetReceivablesLayout.setExtraText(NumberUtils.formatNumber(interestReceivables, CurrencyUtils.getCurrencyId(currencySymbol), false))
    }
}
