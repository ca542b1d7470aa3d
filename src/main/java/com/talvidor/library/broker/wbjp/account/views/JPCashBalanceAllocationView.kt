/*
 * Shows a Japanese account's cash: a title with the net liquidation total, then one row each for
 * USD and JPY cash. updateBalances sets the title and shows or hides each currency row depending
 * on whether the map has that entry. The exchange row launches ExchangeCurrencyActivity only after
 * setAccountInfo has supplied an account.
 */
package com.talvidor.library.broker.wbjp.account.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.wbhk.ExchangeCurrencyActivity
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.JpCashBalanceAllocationViewBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.account.CurrencyCapitalMap

class JPCashBalanceAllocationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var accountInfo: AccountInfo? = null

    /**
     * Inflated eagerly at construction with this view as parent, so init can use the binding at
     * once.
     */
    val binding = JpCashBalanceAllocationViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx009))
        // The account is read when the tap happens, so taps before setAccountInfo are ignored.
        binding.mExchangeLayout.setOnClickListener {
            accountInfo?.let { info ->
                ExchangeCurrencyActivity.launch(context, info.secAccountId.toString())
            }
        }
        binding.usdLayout.setStartImage(R.drawable.ic_meiguo)
        binding.jpyLayout.setStartImage(R.drawable.ic_jp)
    }

    fun setAccountInfo(accountInfo: AccountInfo) {
        this.accountInfo = accountInfo
    }

    /**
     * 更新持仓中 现金(总) 计算出来的结果
     */
    fun updateBalances(netLiquidation: String?, currencyCapitalMap: CurrencyCapitalMap) {
        // The total always uses currency id 214, whatever currencies the map holds.
        binding.tvTitle.text = getFormattedString(R.string.Buy_Power_Dtl_1003) + ":" + NumberUtils.formatNumber(
            netLiquidation,
            214,
            false
        )

        // Both branches set visibility, so a reused view always matches the latest map, and a
        // missing USD entry hides the row.
        currencyCapitalMap.USD?.apply {
            binding.usdLayout.isVisible = true
            // The formatting currency comes from the entry's own currency string, not a fixed id.
            val currencyId = CurrencyUtils.getCurrencyId(this.currency)
            val value = NumberUtils.formatNumber(this.totalCashValue, currencyId, false)
            binding.usdLayout.setExtraText(value)
        } ?: let {
            binding.usdLayout.isGone = true
        }

        currencyCapitalMap.JPY?.apply {
            binding.jpyLayout.isVisible = true
            val currencyId = CurrencyUtils.getCurrencyId(this.currency)
            val value = NumberUtils.formatNumber(this.totalCashValue, currencyId, false)
            binding.jpyLayout.setExtraText(value)
        } ?: let {
            binding.jpyLayout.isGone = true
        }
    }
}
