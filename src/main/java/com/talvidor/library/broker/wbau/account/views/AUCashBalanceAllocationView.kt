/*
 * Shows a vertical cash-balance card with a title holding the account total, currency rows with
 * flag images, and a currency-exchange entry. The caller first passes the account through
 * setAccountInfo. The exchange click reads that account when tapped and launches
 * ExchangeCurrencyActivity with its securities account id. Until an account is set, the click does
 * nothing. updateCurrencyCapital then fills the title and decides from the given
 * CurrencyCapitalMap which currency rows are visible.
 */
package com.talvidor.library.broker.wbau.account.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.wbhk.ExchangeCurrencyActivity
import com.talvidor.library.trade.databinding.CashBalanceAllocationViewBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.account.CurrencyCapitalMap
import com.talvidor.resource.R

class AUCashBalanceAllocationView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet) {

    /**
     * Inflated into this view at construction, so the rows become children of this LinearLayout.
     */
    val binding: CashBalanceAllocationViewBinding = CashBalanceAllocationViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Set only through setAccountInfo; while it is null, the exchange click is ignored.
     */
    private var accountInfo: AccountInfo? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx009))
        binding.mExchangeLayout.setText(com.talvidor.library.trade.R.string.AUapp_CurrencyEx_0024)
        binding.mExchangeLayout.setOnClickListener { onExchangeClick(context, it) }
        binding.usdLayout.setStartImage(com.talvidor.library.trade.R.drawable.ic_meiguo)
        binding.hkdLayout.setStartImage(com.talvidor.library.trade.R.drawable.ic_xianggang)
        binding.sgdLayout.setStartImage(com.talvidor.library.trade.R.drawable.ic_xinjiapo)
        binding.audLayout.setStartImage(com.talvidor.library.trade.R.drawable.ic_australia)
        binding.cnyLayout.setStartImage(com.talvidor.library.trade.R.drawable.ic_zhongguo)
        // The currency exchange entry is hidden unless the feature switch is on
        if (!ABTestManager.getInstance().isDefaultEnabled) {
            binding.mExchangeLayout.visibility = View.GONE
        }
    }

    /**
     * The account is read at tap time, not at construction, so an account set after init is still
     * used.
     */
    private fun onExchangeClick(context: Context, view: View?) {
        accountInfo?.let { account ->
            ExchangeCurrencyActivity.launch(context, account.secAccountId.toString())
        }
    }

    fun setAccountInfo(accountInfo: AccountInfo) {
        this.accountInfo = accountInfo
    }

    fun updateCurrencyCapital(currencyId: Int, originCurrencyValue: String?, currencyCapitalMap: CurrencyCapitalMap) {
        // The title is the localized label, a colon, then the total formatted with the caller's
        // currencyId, with no space after the colon.
        binding.tvTitle.text = "${getFormattedString(com.talvidor.library.trade.R.string.AUapp_Account_Info_0000)}:${NumberUtils.formatNumber(originCurrencyValue, currencyId, false)}"

        val usd = currencyCapitalMap.USD
        if (usd != null) {
            // Each row is formatted with the id derived from its own entry's currency, not the
            // currencyId passed in for the title.
            val usdCurrencyId = CurrencyUtils.getCurrencyId(usd.currency)
            val usdCurrencyValue = NumberUtils.formatNumber(usd.totalCashValue, usdCurrencyId, false)
            binding.usdLayout.setExtraText(usdCurrencyValue)
            binding.usdLayout.visibility = View.VISIBLE
        } else {
            binding.usdLayout.visibility = View.GONE
        }
        // The HKD, SGD and CNY rows are hidden on every update and never shown here, so only the
        // USD and AUD rows can end up visible. Hiding AUD here is undone by the check below when
        // the map holds an AUD entry.
        binding.hkdLayout.visibility = View.GONE
        binding.sgdLayout.visibility = View.GONE
        binding.cnyLayout.visibility = View.GONE
        binding.audLayout.visibility = View.GONE

        val aud = currencyCapitalMap.AUD
        if (aud != null) {
            val audCurrencyId = CurrencyUtils.getCurrencyId(aud.currency)
            val audCurrencyValue = NumberUtils.formatNumber(aud.totalCashValue, audCurrencyId, false)
            binding.audLayout.setExtraText(audCurrencyValue)
            binding.audLayout.visibility = View.VISIBLE
        } else {
            binding.audLayout.visibility = View.GONE
        }
    }
}
