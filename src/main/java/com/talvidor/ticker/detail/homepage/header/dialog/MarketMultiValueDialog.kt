/*
 * Bottom dialog that lists one market value converted into several currencies. Callers set
 * marketValue and exchangeRate, and the view then hands them to a MarketValueAdapter shown in the
 * dialog's RecyclerView.
 */
package com.talvidor.ticker.detail.homepage.header.dialog

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.ticker.MarketValueExchangeRate
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.ticker.databinding.DialogMarketMultiValueDialogBinding
import java.math.BigDecimal

class MarketMultiValueDialog :
    AppBottomWithTopDialogFragment<DialogMarketMultiValueDialogBinding>() {
    var marketValue: BigDecimal = BigDecimal.ZERO
    var exchangeRate: MarketValueExchangeRate = MarketValueExchangeRate()
    /**
     * The lazy adapter copies marketValue and exchangeRate on first access in onViewCreated, so
     * both must be set before the view is created; later changes do not reach the list.
     */
    private val adapter by lazy {
        MarketValueAdapter(
            marketValue,
            exchangeRate.currency,
            exchangeRate.exchangeRatePairList
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.adapter = adapter
    }
}
