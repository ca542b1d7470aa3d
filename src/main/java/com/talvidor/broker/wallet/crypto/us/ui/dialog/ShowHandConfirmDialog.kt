/*
 * Bottom-sheet confirmation for a transfer request. It shows the quantity, the network fee with an
 * approximate value, and the total, each with the currency code as its unit. The caller sets
 * currencyCode, orderInfo and onContinue before the view is created; without currencyCode the
 * sheet closes at once. Continue closes the sheet and then runs onContinue, while cancel only
 * closes it.
 */
package com.talvidor.broker.wallet.crypto.us.ui.dialog

import android.os.Bundle
import android.view.View
import com.talvidor.broker.wallet.crypto.us.fees.CryptoTransferRequest
import com.talvidor.broker.wallet.crypto.us.utils.CryptoAmountFormatter.formatAmount
import com.talvidor.broker.wallet.crypto.us.utils.CryptoAmountFormatter.formatAmountWithUnit
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogTransferShowHandBinding

class ShowHandConfirmDialog : AppBottomWithTopDialogFragment<DialogTransferShowHandBinding>() {
    companion object {
        /**
         * Construction is handed to ShowHandConfirmDialogLauncher with the coin name, request and
         * currency id.
         */
        fun newInstance(coinName: String, data: CryptoTransferRequest, currencyId: Int): ShowHandConfirmDialog {
            return ShowHandConfirmDialogLauncher.newInstance(coinName, data, currencyId)
        }
    }

    var currencyCode: String? = null
    var orderInfo: CryptoTransferRequest? = null
    var currencyId: Int = CurrencyUtils.USD_ID
    var onContinue: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currencyCode = this.currencyCode ?: run {
            dismissAllowingStateLoss()
            return
        }

        // Each label is its resource string followed by a colon.
        binding?.quantityTipsTv?.text = String.format("%s%s", getFormattedString(R.string.Coin_Out_Field_1052), ":")
        binding?.quantityTv?.text = formatAmountWithUnit(orderInfo!!.quantity, currencyCode)

        binding?.nFeesTipsTv?.text = String.format("%s%s", getFormattedString(R.string.Coin_Out_Field_1054), ":")
        // The fee text joins the fee and its unit with the Coin_Out_Field_1053 string, filled with
        // the formatted networkFeeApprox.
        binding?.nFeesTv?.text = String.format(
            "%s%s",
            formatAmountWithUnit(orderInfo!!.networkFee, currencyCode),
            getFormattedString(R.string.Coin_Out_Field_1053, formatAmount(orderInfo!!.networkFeeApprox))
        )

        binding?.totalTipsTv?.text = String.format("%s%s", getFormattedString(R.string.Coin_Out_Field_1056), ":")
        // totalQuantity may be null; the total then gets null text, so the line is left blank.
        binding?.totalTv?.text = orderInfo!!.totalQuantity?.let {
            formatAmountWithUnit(it, currencyCode)
        }

        binding?.continueBtn?.run {
            setOnClickNotDoubleListener {
                // dismiss comes first, so onContinue runs after the close is requested; if
                // onContinue is unset, continue acts like cancel.
                dismiss()
                onContinue?.invoke()
            }
        }

        binding?.cancelBtn?.run {
            setOnClickNotDoubleListener {
                dismiss()
            }
        }
    }
}
