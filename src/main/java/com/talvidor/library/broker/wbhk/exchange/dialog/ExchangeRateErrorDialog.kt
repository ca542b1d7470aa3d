package com.talvidor.library.broker.wbhk.exchange.dialog

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.library.trade.databinding.DialogExchangeRateErrorBinding

/**
 * Tells the user that the quoted exchange rate has run out (the countdown stopped); the button
 * closes the sheet.
 */
class ExchangeRateErrorDialog : AppBottomWithTopDialogFragment<DialogExchangeRateErrorBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.confirmBtn?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
