/*
 * Shows an interest payable amount in the account details. Tapping it opens a web page for the
 * stored account and currency. setAccountAndCurrency supplies what the tap needs, and taps before
 * that call are ignored. updateInterestPayable only changes the displayed amount.
 */
package com.talvidor.library.broker.wbsg.account.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.url.SgAccountUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.library.trade.R
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.trade.databinding.LayoutWbSgAccountDetailsUpcomingBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

class WBSGUpcomingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Although the binding is lazy, init touches it, so inflation into this layout happens during
     * construction.
     */
    private val binding: LayoutWbSgAccountDetailsUpcomingBinding by lazy {
        LayoutWbSgAccountDetailsUpcomingBinding.inflate(LayoutInflater.from(context), this)
    }

    private var accountInfo: AccountInfo? = null

    private var currency: String? = null

    init {
        orientation = VERTICAL

        // When isCnLegacy is set, the title is hidden for the life of the view.
        if (BaseApplication.instance.isCnLegacy){
            binding.tvTitle.visibility = View.GONE
        }

        binding.intersetPayableLayout.setOnClickListener {
            // Ignores taps until setAccountAndCurrency has been called.
            if (accountInfo==null) {
                return@setOnClickListener
            }
            // The URL template receives the account id, then the currency string. Currency is
            // still null only if setAccountAndCurrency was never called.
            TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(
                context,
                String.format(
                    SgAccountUrl.INTEREST_PAYABLE.toUrl(),
                    accountInfo?.secAccountId,
                    currency
                ),
                context.getString(R.string.JY_ZHZB_ZH_1014),
                false
            )
        }
    }

    fun setAccountAndCurrency(accountInfo: AccountInfo, currency: String) {
        this.accountInfo = accountInfo
        this.currency = currency
    }

    fun updateInterestPayable(interestPayables: String?, currencyId: Int) {
        // The amount is formatted with the currency id passed here, which is independent of the
        // stored currency string.
        binding.intersetPayableLayout.setExtraText(NumberUtils.formatNumber(interestPayables, currencyId))
    }
}
