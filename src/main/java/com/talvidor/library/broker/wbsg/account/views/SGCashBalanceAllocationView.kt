/*
 * Shows net assets in a title line and the cash balance for each of USD, HKD, SGD and CNH, each in
 * its own row with a start image. Construction inflates the binding into this vertical layout and
 * wires the exchange row. Taps on the exchange row do nothing until setAccountInfo has been
 * called. updateBalances can be called repeatedly: it rewrites the title and hides the row of any
 * currency absent from the map.
 */
package com.talvidor.library.broker.wbsg.account.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.wbhk.ExchangeCurrencyActivity
import com.talvidor.library.trade.databinding.CashBalanceAllocationViewBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.account.CurrencyCapitalMap
import com.talvidor.resource.R

class SGCashBalanceAllocationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Used only by the exchange row's click handler. It stays null until setAccountInfo is called.
     */
    private var accountInfo: AccountInfo? = null

    /**
     * Inflating with this as the parent attaches the layout as a child during construction, before
     * init runs.
     */
    val binding: CashBalanceAllocationViewBinding =
        CashBalanceAllocationViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.zx009))

        binding.mExchangeLayout.setOnClickListener {
            // The launch passes the account id as a string. A null account makes the tap a no-op.
            accountInfo?.let { ExchangeCurrencyActivity.launch(context, it.secAccountId.toString()) }
        }

        binding.usdLayout.setStartImage(com.talvidor.library.trade.R.drawable.ic_meiguo)
        binding.hkdLayout.setStartImage(com.talvidor.library.trade.R.drawable.ic_xianggang)
        binding.sgdLayout.setStartImage(com.talvidor.library.trade.R.drawable.ic_xinjiapo)
        binding.cnhLayout.setStartImage(com.talvidor.library.trade.R.drawable.ic_zhongguo)
    }

    fun setAccountInfo(accountInfo: AccountInfo) {
        this.accountInfo = accountInfo
    }

    /**
     * The title is the label, a colon and netAssert formatted for currencyId. A null currencyId
     * falls back to USD_ID.
     */
    fun updateBalances(netAssert: String?, currencyId: Int?, currencyCapitalMap: CurrencyCapitalMap) {
        binding.tvTitle.text = getFormattedString(com.talvidor.library.trade.R.string.Buy_Power_Dtl_1003) +
                ":" +
                NumberUtils.formatNumber(netAssert, currencyId.orElse(CurrencyUtils.USD_ID), false)

        // A row is shown only when its entry is non-null. The amount is formatted with the
        // currency id derived from the entry's own currency field, not from the currencyId
        // parameter. When the entry is null the row is hidden but keeps its previous text.
        currencyCapitalMap.USD.let {
            binding.usdLayout.isVisible = it != null
            if (it != null) {
                binding.usdLayout.setExtraText(
                    NumberUtils.formatNumber(
                        it.totalCashValue,
                        CurrencyUtils.getCurrencyId(it.currency),
                        false
                    )
                )
            }
        }

        // Same rule as the USD block, applied to the HKD row.
        currencyCapitalMap.HKD.let {
            binding.hkdLayout.isVisible = it != null
            if (it != null) {
                binding.hkdLayout.setExtraText(
                    NumberUtils.formatNumber(
                        it.totalCashValue,
                        CurrencyUtils.getCurrencyId(it.currency),
                        false
                    )
                )
            }
        }

        // Same rule, applied to the SGD row.
        currencyCapitalMap.SGD.let {
            binding.sgdLayout.isVisible = it != null
            if (it != null) {
                binding.sgdLayout.setExtraText(
                    NumberUtils.formatNumber(
                        it.totalCashValue,
                        CurrencyUtils.getCurrencyId(it.currency),
                        false
                    )
                )
            }
        }

        // Same rule, applied to the CNH row.
        currencyCapitalMap.CNH.let {
            binding.cnhLayout.isVisible = it != null
            if (it != null) {
                binding.cnhLayout.setExtraText(
                    NumberUtils.formatNumber(
                        it.totalCashValue,
                        CurrencyUtils.getCurrencyId(it.currency),
                        false
                    )
                )
            }
        }
    }
}
