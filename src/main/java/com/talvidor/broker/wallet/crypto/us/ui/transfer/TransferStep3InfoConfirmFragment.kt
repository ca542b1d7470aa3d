/*
 * Runs the confirm step of a coin transfer on the CoinTransferModel held by the host
 * CoinTransferActivity. On view creation it sets up the action bar and buttons, then draws the
 * order through showOrder: once from viewModel.transferOrder, and again for each value of
 * transferOrderLiveData. The fee dialog writes its pick back into the model. Confirming changes
 * currentStep from InfoConfirmStep to TradePwdStep, going through ShowHandConfirmDialog first when
 * the order closes the position.
 */
package com.talvidor.broker.wallet.crypto.us.ui.transfer

import android.os.Bundle
import android.view.View
import com.talvidor.broker.wallet.crypto.us.fees.CryptoTransferRequest
import com.talvidor.broker.wallet.crypto.us.ui.dialog.ShowHandConfirmDialog
import com.talvidor.broker.wallet.crypto.us.ui.dialog.TransferFeesSetDialog
import com.talvidor.broker.wallet.crypto.us.ui.transfer.viewmodel.CoinTransferModel
import com.talvidor.broker.wallet.crypto.us.utils.CryptoAmountFormatter
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.copyToClipboard
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentTransferInfoConfrimBinding
import java.math.BigDecimal

/**
 * Shows the quoted transfer (quantity, address, fees and total) for a last look; confirming moves
 * the flow on to the trade-password step.
 */
class TransferStep3InfoConfirmFragment : AppBaseFragment<FragmentTransferInfoConfrimBinding, CoinTransferModel>() {

    /**
     * Uses the host activity's model, so this step sees the transfer state the activity holds; the
     * result is null when the host is not a CoinTransferActivity.
     */
    override fun getCustomViewModel(): CoinTransferModel? {
        return coinTransferActivity?.viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 没有划转报价时关闭页面
        if (viewModel.transferQuote == null) {
            // The isFinishing check avoids a second finish on an activity that is already closing;
            // the setup below still runs either way.
            if (activity != null && !requireActivity().isFinishing) {
                activity?.finish()
            }
        }

        // 此页面隐藏状态栏，并设置标题
        titleBinding.appStatusBar.visibility = View.GONE
        appActionBar.appTitleTv.text = getFormattedString(R.string.Coin_Out_Field_1101)
        // Only the left padding changes, to 12 dp; the other three sides keep their current
        // values.
        appActionBar.setPadding(12.dpToPx(), appActionBar.paddingTop,
            appActionBar.paddingRight,
            appActionBar.paddingBottom)

        binding.symbolTv.text = viewModel.baseCurrency
        binding.copyBtn.setOnClickNotDoubleListener {
            // Copies the address as displayed, trimmed, with a label made of the coin unit
            // followed by " Address".
            copyToClipboard(binding.addressTv.text.trim().toString(), viewModel.baseCurrency + " Address")
            ToastHelper.showToast(R.string.Coin_Out_Field_1088)
        }
        binding.selectBtn.setOnClickNotDoubleListener { showFeesSetDialog() }
        binding.feesSetHintTv.setOnClickNotDoubleListener { showFeesSetDialog() }
        binding.confirmBtn.setOnClickNotDoubleListener { confirm() }

        // Re-drawn whenever the quote changes, e.g. after a fee refresh on submit.
        viewModel.transferOrderLiveData.observe(viewLifecycleOwner) { order ->
            order?.let { showOrder(it) }
        }
        // Draws the current order at once as well; showOrder only sets views, so drawing the same
        // order twice changes nothing.
        viewModel.transferOrder?.let { showOrder(it) }
    }

    private fun showOrder(order: CryptoTransferRequest) {
        val unit = viewModel.baseCurrency
        binding.quantityTv.text = CryptoAmountFormatter.formatAmountWithUnit(order.quantity, unit)
        binding.amountTv.text = CryptoAmountFormatter.formatAmount(order.amount)
        binding.addressTv.text = order.receiveAddress
        binding.nFeesTv.text = CryptoAmountFormatter.formatAmountWithUnit(order.networkFee, unit)
        binding.feesApproxTv.text = getFormattedString(R.string.Coin_Out_Field_1053,
            CryptoAmountFormatter.formatAmount(order.networkFeeApprox))

        // The platform fee row shows only when the quote carries a non-zero fee.
        val talvidorFee = order.talvidorFee
        // compareTo ignores scale, so a fee of 0.00 hides the row; equals against BigDecimal.ZERO
        // would treat 0.00 as different and show it.
        binding.talvidorFeesLayout.visibility =
            if (talvidorFee != null && talvidorFee.compareTo(BigDecimal.ZERO) != 0) View.VISIBLE else View.GONE
        binding.wFeesTv.text = CryptoAmountFormatter.formatAmountWithUnit(talvidorFee, unit)

        binding.totalQuantityLayout.visibility = if (order.totalQuantity != null) View.VISIBLE else View.GONE
        binding.quantityTotalTv.text = CryptoAmountFormatter.formatAmountWithUnit(order.totalQuantity, unit)

        // The remark row follows viewModel.addressText rather than the order, and it hides when
        // that text is empty.
        binding.remarkLayout.visibility = if (viewModel.addressText.isEmpty()) View.GONE else View.VISIBLE
        binding.remarkTv.text = viewModel.addressText
    }

    /**
     * The chosen tier is the fee rise (in percent) the user accepts when the fee is refreshed on submit.
     */
    private fun showFeesSetDialog() {
        // The dialog receives the value in viewModel.maxDecimals, and its callback writes the new
        // pick back to the same field.
        val dialog = TransferFeesSetDialog.create(viewModel.maxDecimals)
        dialog.selectionCallback = { percent ->
            viewModel.maxDecimals = percent
        }
        dialog.show(childFragmentManager, "TransferFeesSetDialog")
    }

    /**
     * Sending the whole holding asks once more before the password step.
     */
    private fun confirm() {
        val order = viewModel.transferOrder ?: return
        // isClosingPosition is nullable; == true sends null and false alike straight to the
        // password step.
        if (order.isClosingPosition == true) {
            // Without tickerBase, a closing-position tap shows no dialog and changes no step.
            val tickerBase = viewModel.tickerBase ?: return
            val dialog = ShowHandConfirmDialog.newInstance(viewModel.baseCurrency, order, tickerBase.currencyId)
            dialog.onContinue = { goToTradePwd() }
            dialog.show(childFragmentManager, "ShowHandConfirmDialog")
        } else {
            goToTradePwd()
        }
    }

    private fun goToTradePwd() {
        // Results for another step are ignored.
        if (viewModel.currentStep is CoinTransferModel.InfoConfirmStep) {
            // The new step is built around the current InfoConfirmStep, so it carries the step it
            // came from.
            viewModel.currentStep = CoinTransferModel.TradePwdStep(viewModel.currentStep)
        }
    }

    /**
     * lazy does the cast on first read and keeps that result, which is null if the host is another
     * activity or the fragment was not attached at that first read.
     */
    private val coinTransferActivity: CoinTransferActivity? by lazy { activity as? CoinTransferActivity }
}
