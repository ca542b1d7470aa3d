/*
 * Confirms a fund order in the tablet layout and hands the result to a callback set by the caller.
 * create() packs account, ticker and exchange into the arguments. createViewModel() takes the view
 * model from the fragment that hosts this dialog. openResult() snapshots the dialog view, passes
 * that snapshot and the order to the callback, then closes the dialog.
 */
package com.talvidor.library.broker.wbhk.fund.order.pad

import android.graphics.Bitmap
import android.os.Bundle
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.core.utils.DensityUtils
import com.talvidor.library.broker.wbhk.fund.order.FundPlaceOrderViewModel
import com.talvidor.library.broker.wbhk.fund.order.confirm.FundOrderConfirmDialog
import com.talvidor.library.broker.wbhk.fund.order.confirm.FundOrderConfirmDialogLauncher
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.FundOrderInfo

class PadFundOrderConfirmDialog : FundOrderConfirmDialog() {

    companion object {
        @JvmStatic
        fun create(
            accountInfo: AccountInfo?,
            tickerBase: TickerBase?,
            exchange: String?
        ): PadFundOrderConfirmDialog {
            val dialog = PadFundOrderConfirmDialogLauncher.newInstance()
            val bundle = Bundle()
            FundOrderConfirmDialogLauncher.addBundleParams(bundle,accountInfo, tickerBase, exchange)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var callback: ResultCallback2? = null

    fun interface ResultCallback2 {
        fun onConfirm(bitmap: Bitmap?,orderInfo: FundOrderInfo?)
    }

    private var title: String? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setCallback(callback: ResultCallback2?) {
        this.callback = callback
    }

    override fun bindLauncher() {
        super.bindLauncher()
        ActivityLauncher.bind(this)
    }

    /**
     * requireParentFragment() throws if the dialog is not attached as a child fragment, and the
     * factory lambda always passes true as the model's third argument.
     */
    override fun createViewModel(
        accountInfo: AccountInfo?,
        tickerBase: TickerBase?,
        isLocalStock: Boolean
    ): FundPlaceOrderViewModel {
        // 与父页面共用同一个 ViewModel
        return requireParentFragment().getViewModel(
            FundPlaceOrderViewModel::class.java,
            "",
            function = {
                FundPlaceOrderViewModel(accountInfo, tickerBase, true)
            }
        )
    }

    override fun openResult(orderInfo: FundOrderInfo?) {
        // The capture runs before dismiss() so the bitmap shows the dialog content. A null binding
        // yields a null bitmap, and with no callback set the result is dropped but the dialog
        // still closes.
        callback?.onConfirm(binding?.root?.let { DensityUtils.captureView(it) },orderInfo)
        dismiss()
    }

}
