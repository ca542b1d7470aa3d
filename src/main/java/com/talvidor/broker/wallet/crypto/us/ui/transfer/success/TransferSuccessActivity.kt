/*
 * Shows the confirmation screen for a submitted outgoing crypto transfer, built from one
 * CryptoTransferEstimate and an optional AccountInfo. The launch helper copies the ticker and
 * remark onto the estimate before starting the screen, so both travel with it. The view model is
 * built from the same estimate and supplies the coin symbol used in every label. onCreate renders
 * the amounts, fees, address and remark, and the buttons either copy the address, open the order
 * detail or close the screen.
 */
package com.talvidor.broker.wallet.crypto.us.ui.transfer.success

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.talvidor.broker.wallet.crypto.us.fees.CryptoTransferEstimate
import com.talvidor.broker.wallet.crypto.us.utils.CryptoAmountFormatter.formatAmount
import com.talvidor.broker.wallet.crypto.us.utils.CryptoAmountFormatter.formatAmountWithUnit
import com.talvidor.broker.wallet.crypto.us.ui.detail.CoinOrderDetailActivityLauncher
import com.talvidor.broker.wallet.crypto.us.ui.transfer.viewmodel.TransferSuccessModel
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.permission.copyToClipboard
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityTransferSuccessBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

class TransferSuccessActivity :
    TradeBaseActivityV2<ActivityTransferSuccessBinding, TransferSuccessModel>() {

    companion object {
        fun launch(
            context: Context,
            detail: CryptoTransferEstimate,
            tickerBase: TickerBase,
            remark: String,
            account: AccountInfo?
        ) {
            // These values are written onto the estimate itself, so the caller's object is
            // changed, and only the estimate and account are passed on.
            detail.tickerBase = tickerBase
            detail.remark = remark
            TransferSuccessActivityLauncher.startActivity(context, detail, account)
        }
    }

    var detail: CryptoTransferEstimate? = null

    var account: AccountInfo? = null

    /**
     * This is read from the view model on every access, not cached, so it follows whatever ticker
     * the view model reports.
     */
    private val coinSymbol: String
        get() {
            return viewModel.getTickerName()
        }

    override fun createViewModel(): TransferSuccessModel {
        return TransferSuccessModel(detail)
    }

    override fun afterContentSet() {
        super.afterContentSet()
        binding.copyBtn.setOnClickNotDoubleListener {
            // The address is taken from the displayed text and trimmed, so the clipboard holds
            // exactly what the user sees, labelled with the coin symbol.
            copyToClipboard(binding.addressTv.text.trim().toString(), "$coinSymbol Address")
            ToastHelper.showToast(R.string.Coin_Out_Field_1088)
        }
        binding.checkBtn.setOnClickNotDoubleListener {
            // If the estimate has no id, the tap does nothing and the screen stays open.
            val id = detail?.id ?: return@setOnClickNotDoubleListener
            CoinOrderDetailActivityLauncher.startActivity(
                selfActivity,
                id,
                account
            )
            // This screen is finished after the order detail opens, so going back does not return
            // to it.
            finish()
        }
        binding.completeBtn.setOnClickNotDoubleListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing to show without the transfer detail
        if (detail == null) finish()
        // finish() does not stop this method, so the elvis return is what keeps showDetail from
        // running without an estimate.
        showDetail(detail ?: return)
    }

    override fun getPageName(): String {
        return "Account_transfers_crypto_out_success"
    }

    private fun showDetail(detail: CryptoTransferEstimate) {
        title = getFormattedString(R.string.Coin_Out_Field_1008, coinSymbol)
        choose(
            light = { binding.statusIv.setImageResource(R.drawable.coin_out_oder_submitied_light) },
            dark = { binding.statusIv.setImageResource(R.drawable.coin_out_oder_submitied_dark) },
            black = { binding.statusIv.setImageResource(R.drawable.wefolio_oder_submitied_black) }
        )
        binding.sendQuantityTv.text =
            formatAmountWithUnit(detail.quantity, coinSymbol)
        // The USD figure is quantity times usdRate, for example 2 × 30000 gives 60000, formatted
        // and placed in the string resource.
        binding.totalApproxTv.text = getFormattedString(
            R.string.Coin_Out_Field_1053,
            formatAmount(detail.quantity.multiply(detail.usdRate))
        )
        binding.nFeesTv.text =
            formatAmountWithUnit(detail.networkFee, coinSymbol)
        binding.feesApproxTv.text = getFormattedString(
            R.string.Coin_Out_Field_1053,
            formatAmount(detail.networkFee.multiply(detail.usdRate))
        )
        binding.wFeesTv.text =
            formatAmountWithUnit(detail.talvidorFee, coinSymbol)
        binding.quantityTotalTv.text =
            formatAmountWithUnit(detail.totalQuantity, coinSymbol)
        binding.addressTv.text = detail.receiveAddress
        // TextUtils.isEmpty is true for both null and "", and GONE removes the remark row's space
        // entirely.
        if (!TextUtils.isEmpty(detail.remark)) {
            binding.remarkTv.text = detail.remark
            binding.remarkLayout.setVisibility(View.VISIBLE)
        } else {
            binding.remarkLayout.setVisibility(View.GONE)
        }
    }
}
