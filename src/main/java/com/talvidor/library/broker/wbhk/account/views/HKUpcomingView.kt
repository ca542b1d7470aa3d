/*
 * Vertical layout showing two amounts, in-transit and interest payable. The host calls
 * setAccountInfo so that tapping the interest-payable row opens a web page for that account. It
 * calls updateAmounts to fill both rows' extra text with formatted numbers. The in-transit row's
 * end icon is hidden but keeps its space.
 */
package com.talvidor.library.broker.wbhk.account.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.url.WebUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.trade.databinding.LayoutWbHkAccountDetailsUpcomingBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

class HKUpcomingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * The binding inflates its layout into this view and is first touched in init, so the children
     * exist before any setter runs.
     */
    private val binding by lazy {
        LayoutWbHkAccountDetailsUpcomingBinding.inflate(LayoutInflater.from(context), this)
    }
    private var accountInfo: AccountInfo? = null

    
    init {
        orientation = VERTICAL
        if (BaseApplication.instance.isCnLegacy()) {
            binding.tvTitle.visibility = View.GONE
        }
        binding.inTransitLayout.setEndIconVisibility(View.INVISIBLE)
        binding.intersetPayableLayout.setOnClickListener {
            // Taps before setAccountInfo, or after it was given null, do nothing.
            val account = accountInfo ?: return@setOnClickListener
            TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(
                context,
                String.format(WebUrl.WB_HK_PAY_INTEREST.toUrl(), account.secAccountId),
                "",
                false
            )
        }
    }

    fun setAccountInfo(accountInfo: AccountInfo?) {
        this.accountInfo = accountInfo
    }

    fun updateAmounts(
        inTransit: String?,
        interestPayables: String?,
        currencyId: Int
    ) {
        // Both amounts are formatted with the same currencyId.
        binding.inTransitLayout.setExtraText(NumberUtils.formatNumber(inTransit, currencyId))
        binding.intersetPayableLayout.setExtraText(NumberUtils.formatNumber(interestPayables, currencyId))
    }
}
