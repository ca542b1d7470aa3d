/*
 * Hosts the fund buy form on tablet, reusing the base fragment's flow while hiding its ticker
 * header and split line. submitOrder() first goes through FundTradeHelper, and the inherited
 * submit runs inside the helper's callback. When the confirm dialog reports success,
 * notifyBuyConfirmed() resets the form and forwards the dialog snapshot to the parent fragment.
 */
package com.talvidor.library.broker.wbhk.fund.order.pad

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.library.broker.common.order.v2.OrderViewCallback
import com.talvidor.library.broker.common.ticker.manager.fund.FundTradeHelper
import com.talvidor.library.broker.wbhk.fund.order.FundPlaceOrderFragment
import com.talvidor.library.broker.wbhk.fund.order.FundPlaceOrderFragmentLauncher
import com.talvidor.library.broker.wbhk.fund.order.FundPlaceOrderViewModel
import com.talvidor.library.tradenetwork.bean.AccountInfo

class PadFundPlaceOrderFragment: FundPlaceOrderFragment() {

    override fun getCustomViewModel(): FundPlaceOrderViewModel { return obtainViewModel() }

    companion object {

        @JvmStatic
        fun create(
            secAccountId: Int,
            tickerBase: TickerBase?
        ): PadFundPlaceOrderFragment {
            val fragment = PadFundPlaceOrderFragmentLauncher.newInstance()
            val bundle = Bundle()
            FundPlaceOrderFragmentLauncher.addBundleParams(bundle,secAccountId, tickerBase, true)
            fragment.arguments = bundle
            return fragment
        }
    }


    private var title: String? = null

    fun formatDate(title: String?) {
        this.title = title
    }

    /**
     * The model is looked up on this fragment under the empty key. PadFundOrderConfirmDialog asks
     * its parent fragment for the same class and key. Because the dialog is shown on
     * childFragmentManager, that parent is this fragment.
     */
    fun obtainViewModel(): FundPlaceOrderViewModel {
        return getViewModel(
            FundPlaceOrderViewModel::class.java,
            "",
            function = {
                FundPlaceOrderViewModel(brokerAccount, tickerInfo, amountMode)
            }
        )
    }

    override fun bindLauncher() {
        super.bindLauncher()
        ActivityLauncher.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.headTickerInfo.visibility = View.GONE
        binding.headSplit.visibility = View.GONE
    }

    override fun submitOrder() {
        // super.submitOrder() runs only if the helper invokes the lambda, so the helper can hold
        // back the submit.
        FundTradeHelper.openFundTradeForTicker(context, decimalPlaces, tickerInfo) {
            super.submitOrder()
        }
    }

    override fun showConfirmDialog(accountInfo: AccountInfo?, tickerBase: TickerBase?, exchange: String?) {
        val dialog = PadFundOrderConfirmDialog.create(accountInfo, tickerBase,exchange)
        // The callback is set before show() because the dialog's openResult() only notifies a
        // callback that is already stored. orderInfo is not passed on; only the snapshot and the
        // exchange are.
        dialog.setCallback { bitmap, orderInfo ->
            notifyBuyConfirmed(bitmap, exchange)
        }
        dialog.show(childFragmentManager, "PadFundOrderConfirmDialog")
    }

    fun notifyBuyConfirmed(bitmap: Bitmap?, exchange: String?) {
        binding.editText.setOriginText("")
        // The form text and the stored order result are cleared before refreshAfterOrder(), all on
        // the view model the dialog also used.
        viewModel.orderResultLiveData.value = null
        viewModel.refreshAfterOrder()
        val parentFragment = parentFragment
        // If the parent does not implement OrderViewCallback, the snapshot is dropped. Otherwise
        // it is shown labelled "BUY", with an empty name when tickerInfo or its name is null.
        if (parentFragment is OrderViewCallback) {
            (parentFragment as OrderViewCallback).showImage(
                bitmap,
                "BUY",
                tickerInfo?.name ?: "",
                exchange
            )
        }
    }


}
