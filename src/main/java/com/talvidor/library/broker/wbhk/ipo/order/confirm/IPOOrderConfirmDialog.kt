/*
 * Shows a bottom-sheet summary of an IPO subscription or modification and submits it on
 * confirmation. Callers fill the order data through the setters before the view exists,
 * onViewCreated builds the summary rows once, and the submit button builds either a modify or a
 * place model whose result reaches modelListener. lockForSubmit and unlockForSubmit control the
 * pending state: they toggle cancelability and the button's loading state. The token-expiry
 * listener is added in registerListeners and removed in onDestroyView.
 */
package com.talvidor.library.broker.wbhk.ipo.order.confirm

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKIPOOrderDetail
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.SimpleTickerInfo
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.library.broker.wbhk.account.TradePermissionHelper
import com.talvidor.library.broker.wbhk.ipo.order.ModifyIPOOrderModel
import com.talvidor.library.broker.wbhk.ipo.order.PlaceIPOOrderModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutIpoOrderConfirmDialogBinding
import com.talvidor.library.trade.order.common.confirm.adapter.ConfirmRowAdapter
import com.talvidor.library.trade.order.common.confirm.adapter.KeyValueRow
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.TradeLockInfo
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.BuyingPowerInfo
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel
import com.talvidor.library.tradenetwork.session.TradeStatusListener
import com.talvidor.library.tradenetwork.session.TradeTokenStore

/**
 * All setters must be called before onViewCreated, because updateContent reads these fields only
 * once and later changes are not rendered.
 */
class IPOOrderConfirmDialog : AppBottomWithTopDialogFragment<LayoutIpoOrderConfirmDialogBinding>() {
    private var account: AccountInfo? = null
    private var tickerBean: BuyingPowerInfo? = null
    private var quantityLevel: SimpleTickerInfo.QuantityLevel? = null
    private var accountType: String? = null
    private var amount: String? = null
    private var modify: Boolean = false
    private var orderDetail: HKIPOOrderDetail? = null
    private var orderValue: String? = null

    private var submitListener: SubmitCallback? = null
    private var adapter: ConfirmRowAdapter? = null

    /**
     * A code of 1 means success. The order id comes from PlaceIPOOrderModel when placing a new
     * order. When modifying, the cast yields null, so the id falls back to orderDetail.id and then
     * to an empty string. On failure the error code is read only from a PlaceIPOOrderModel, so a
     * failed modify passes null as the code.
     */
    private val modelListener = BaseModel.ModelListener { model, code, msg, _, _, _ ->
        LoadingDialogManager.hideLoading()
        if(code == 1) {
            val orderId = ((model as? PlaceIPOOrderModel)?.getOrderId() ?: orderDetail?.id ?: "")
            onSubmitSuccess(orderId)
        } else {
            handleSubmitResult((model as? PlaceIPOOrderModel)?.getResponse()?.code, msg)
        }
    }

    private val tradeCallback = object: TradeStatusListener {
        // Re-enables the dialog when the trade token expires, so the user is not left on a dialog
        // that cannot be cancelled.
        override fun onTokenExpire(errorResponse: TradeLockInfo) {
            unlockForSubmit()
        }
    }

    fun setAccount(account: AccountInfo?) {
        this.account = account
    }

    fun setTickerBean(tickerBean: BuyingPowerInfo?) {
        this.tickerBean = tickerBean
    }

    fun setQuantityLevel(quantityLevel: SimpleTickerInfo.QuantityLevel?) {
        this.quantityLevel = quantityLevel
    }

    fun setAccountType(accountType: String?) {
        this.accountType = accountType
    }

    fun setAmount(amount: String?) {
        this.amount = amount
    }

    fun setModify(modify: Boolean) {
        this.modify = modify
    }

    fun setOrderDetail(orderDetail: HKIPOOrderDetail?) {
        this.orderDetail = orderDetail
    }

    fun setOrderValue(orderValue: String?) {
        this.orderValue = orderValue
    }

    /**
     * Stores the callback that receives the order id after a successful submit, and returns this
     * dialog so calls can be chained.
     */
    fun onFieldChanged(listener: SubmitCallback?): IPOOrderConfirmDialog {
        this.submitListener = listener
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.submitButton?.applyEmptyStyle()
        registerListeners()
        updateContent()
    }

    private fun registerListeners() {
        // Locks the dialog before the request starts so it cannot be dismissed while the order is
        // in flight.
        binding?.submitButton?.setOnClickListener {
            lockForSubmit()
            submitOrder()
        }
        // The back key dismisses only while isCancelable is true. During a submit it returns false
        // and leaves the key to default handling.
        DialogHelper.bindKeyListener(dialog) { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && isCancelable) {
                this.dismiss()
                return@bindKeyListener true
            }
            return@bindKeyListener false
        }
        // This registration is paired with the removal in onDestroyView.
        TradeTokenStore.getInstance().addListener(tradeCallback)
    }

    override fun onDestroyView() {
        TradeTokenStore.getInstance().removeListener(tradeCallback)
        super.onDestroyView()
    }

    private fun updateContent() {
        // If any required field is missing, no rows are built and the amount and margin views are
        // left untouched. Modify mode requires orderDetail, while place mode requires tickerBean.
        if (quantityLevel == null) {
            return
        }
        if (account == null) {
            return
        }
        if(modify) {
            if (orderDetail == null) {
                return
            }
        } else {
            if (tickerBean == null) {
                return
            }
        }
        // Uses a fixed currency id when there is no ticker or no currencyId. This can happen in
        // modify mode, where tickerBean may be null.
        val currencyId = tickerBean?.ticker?.currencyId ?: 228

        binding?.amountValueTv?.text = NumberUtils.formatWithCurrency(amount, currencyId)

        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter = ConfirmRowAdapter(context, buildDetailItems(currencyId), false)
        binding?.recyclerView?.adapter = adapter

        // The margin tips appear only when accountType is exactly "MARGIN". Any other value,
        // including null, hides them.
        binding?.llMarginTips?.isVisible = "MARGIN" == accountType
    }

    private fun buildDetailItems(currencyId: Int): List<ListItem> {
        val items = mutableListOf<ListItem>()

        // The account!! and quantityLevel!! assertions depend on the null guards in updateContent,
        // which is the only caller of this method.
        items.add(KeyValueRow(getString(R.string.Trade_Voice_Order_1014), String.format("%s(%s)", account!!.brokerName, account!!.brokerAccountId)))
        items.add(KeyValueRow(getString(R.string.JY_ZHZB_DD_1023), TradeHelper.getAccountDisplayName(tickerBean?.ticker)))

        items.add(KeyValueRow(getString(R.string.HK_IPO_Order_1037), getString(if ("MARGIN" == accountType) R.string.HK_IPO_Order_1039 else R.string.HK_IPO_Order_1038)))
        items.add(KeyValueRow(getString(R.string.Community_Home_Nvgt_1095), NumberUtils.formatNumber(quantityLevel!!.requestQuantity)))
        val applyPrice = tickerBean?.simpleTickerInfo?.applyPrice
        items.add(KeyValueRow(getString(R.string.HK_IPO_Order_1027), NumberUtils.formatWithCurrency(applyPrice, currencyId)))
        items.add(KeyValueRow(getFormattedString(R.string.IPO_Amount_Avlb_1002), NumberUtils.formatWithCurrency(quantityLevel?.requestAmount, currencyId)))

        items.add(KeyValueRow(getString(R.string.JY_ZHZB_DDXQ_IPO_1025), NumberUtils.formatWithCurrency(orderValue, currencyId)))

        return items
    }

    private fun submitOrder() {
        lockForSubmit()
        // Both models receive an empty string when the ticker has no margin rate.
        val marginRate = tickerBean?.simpleTickerInfo?.marginRate ?: ""
        val model: TradeSinglePageModel<*, *> = if (modify) {
            ModifyIPOOrderModel(
                account,
                orderDetail?.id ?: "-1",
                quantityLevel!!.requestQuantity,
                marginRate
            )
        } else {
            PlaceIPOOrderModel(
                account,
                tickerBean?.ticker?.tickerId ?: "",
                accountType,
                quantityLevel!!.requestQuantity,
                marginRate
            )
        }
        // The listener is registered before load(), so the result of this request is delivered to
        // modelListener.
        model.register(modelListener)
        model.load()
    }

    /**
     * Notifies the caller with the order id before dismissing the dialog.
     */
    private fun onSubmitSuccess(orderId: String) {
        submitListener?.onSubmitSuccessful(orderId)
        dismiss()
    }

    private fun handleSubmitResult(errorCode: String?, msg: String) {
        // Unlocks the dialog first so the user can retry or close it after the error.
        unlockForSubmit()
        // The generic alert, with an empty title and the server message, appears only when
        // showPermissionDialog returns false.
        if (!TradePermissionHelper.showPermissionDialog(context, account, errorCode, msg)) {
            activity?.showAlertDialogWithDefaults("", msg)
        }
    }

    private fun lockForSubmit() {
        // Turns off cancelling by back key, by the fragment and by touching outside the dialog,
        // and shows the button's loading state.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        binding?.submitButton?.startLoading()
    }

    private fun unlockForSubmit() {
        isCancelable = true
        dialog?.setCanceledOnTouchOutside(true)
        binding?.submitButton?.resetLoading()
    }
}
