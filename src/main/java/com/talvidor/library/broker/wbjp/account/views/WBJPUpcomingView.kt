/*
 * Shows the upcoming-items block of a Japanese account's details, which currently holds an
 * interest-payable row formatted with a currency id the caller supplies. updateAccount only stores
 * the account and currency. The title is hidden in legacy mode.
 */
package com.talvidor.library.broker.wbjp.account.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.library.trade.databinding.LayoutWbJpAccountDetailsUpcomingBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

class WBJPUpcomingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Lazy. Outside legacy mode nothing touches it in init, so the layout is inflated only on the
     * first setInterestPayable call, and the view stays empty until then.
     */
    private val binding by lazy {
        LayoutWbJpAccountDetailsUpcomingBinding.inflate(LayoutInflater.from(context), this)
    }

    private var currency: String? = null
    private var accountInfo: AccountInfo? = null

    init {
        orientation = VERTICAL

        if (BaseApplication.instance.isCnLegacy()) {
            binding.tvTitle.visibility = GONE
        }
    }

    fun updateAccount(accountInfo: AccountInfo, currency: String) {
        this.accountInfo = accountInfo
        this.currency = currency
    }

    fun setInterestPayable(value: String?, currencyId: Int) {
        // The currency id is taken from the caller as is, not from the stored currency string.
        binding.intersetPayableLayout.setExtraText(NumberUtils.formatNumber(value, currencyId))
    }
}
