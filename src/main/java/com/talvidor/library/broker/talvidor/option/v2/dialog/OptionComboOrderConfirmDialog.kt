/*
 * Shows a bottom-sheet confirmation for an option order. The caller fills the public fields before
 * the view is created; onViewCreated then styles the sheet, builds an OptionOrderSubmitHelper
 * wired to submitListener, inflates the stop-loss/take-profit summary from those fields and styles
 * the submit button. Tapping submit hands orderInfo to the helper, which reports progress through
 * submitListener. The sheet is locked against cancelling while a submit runs and unlocked on
 * success, failure or result, and a confirmed submit passes the returned id to the submit callback
 * and closes the sheet.
 */
package com.talvidor.library.broker.talvidor.option.v2.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.talvidor.option.OptionOrderData
import com.talvidor.library.broker.talvidor.option.submit.OptionSubmitCallback
import com.talvidor.library.broker.talvidor.option.submit.OptionOrderSubmitHelper
import com.talvidor.library.broker.talvidor.option.submit.OptionSubmitView
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogOptionOrderConfirmV2Binding
import com.talvidor.library.trade.order.common.views.OptionStopLossOrProfitView
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder
import com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest

class OptionComboOrderConfirmDialog: AppBottomDialogFragment<DialogOptionOrderConfirmV2Binding>() {

    /**
     * The fields from here through askList are read only in onViewCreated, by initSubmitter and
     * the stub's inflate listener, so they must be set before the view is created; later changes
     * do not reach the views.
     */
    var accountInfo: AccountInfo? = null
    var orderInfo: OrderSubmitRequest? = null
    var comboParams: OptionOrderData? = null
    var profitOrder: ComboOrder? = null
    var lossOrder: ComboOrder? = null
    var closePosition: Boolean = false
    var costPrice: String? = null
    var bidList: ArrayList<TickerQuote.DepthLevel>? = null
    var askList: ArrayList<TickerQuote.DepthLevel>? = null
    private var submitCallback: OptionSubmitCallback? = null

    fun setSubmitCallback(callback: OptionSubmitCallback?) {
        submitCallback = callback
    }

    private var submitter: OptionOrderSubmitHelper? = null

    private val submitListener: OptionSubmitView = object : OptionSubmitView {
        override fun submitOrder() {
            // Cancelling is turned off and outside taps are ignored while the request is in
            // flight, so the sheet cannot close mid-submit; the success, failure and result paths
            // all restore both through onSubmitSuccess.
            isCancelable = false
            dialog?.setCanceledOnTouchOutside(false)
            binding?.submitButton?.startLoading()
        }

        override fun onSubmitSuccess() {
            isCancelable = true
            dialog?.setCanceledOnTouchOutside(true)
            binding?.submitButton?.resetLoading()
        }

        override fun showSubmitObj(id: String?, optionOrderRequest: SubmitRequest) {
            // Only the returned id is forwarded; the other four arguments are always null here.
            submitCallback?.onSubmitSuccessful(null, null, null, null, id)
            dismiss()
        }

        override fun showError(errorMsg: String?) {
        }

        // A result message ends the loading state as a success does, stores any returned id on
        // orderInfo, then shows the message in a simple dialog with an empty title, leaving this
        // sheet open.
        override fun showResult(resultMsg: String?, returnId: String?) {
            onSubmitSuccess()
            returnId?.let { setSerialId(it) }
            context?.let { DialogHelper.showSimpleDialog(it, "", resultMsg) }
        }

        override fun onSubmitFailure() {
            onSubmitSuccess()
        }

    }

    /**
     * Nothing changes when orderInfo is null or the id is empty, so any earlier serial id is kept.
     */
    private fun setSerialId(serialId: String) {
        orderInfo?.let {
            if (!TextUtils.isEmpty(serialId)) {
                it.setSerialId(serialId)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val radius = resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd02)
        binding?.topIcon?.background = DrawableUtils.createRoundDrawable(
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx005),
            floatArrayOf(radius.toFloat())
        )
        binding?.root?.background = DrawableUtils.createRoundDrawable(
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx014),
            20f, 20f, 0f, 0f
        )
        // A tap on the sheet's background dismisses it only while cancelable, so it does nothing
        // during a submit.
        binding?.root?.setOnClickListener {
            if (isCancelable) {
                dismiss()
            }
        }
        // The submitter must exist before setupListeners, because the back-key handler checks it
        // for a running submit.
        initSubmitter()
        setupConfirmView()
        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the helper built in initSubmitter; a new one is created if the view is created
        // again.
        submitter?.destroy()
    }

    private fun initSubmitter() {
        submitter = OptionOrderSubmitHelper(context, accountInfo, submitListener)
    }

    private fun setupConfirmView() {
        binding?.run {
            // The listener is set before inflate() so that it runs during inflation and copies
            // this dialog's fields into the summary view.
            confirmViewStub.setOnInflateListener { _, inflated ->
                inflated.findViewById<OptionStopLossOrProfitView>(R.id.viewStopLossOrProfit).apply {
                    isClosePosition = this@OptionComboOrderConfirmDialog.closePosition
                    costPrice = this@OptionComboOrderConfirmDialog.costPrice
                    mBidList = this@OptionComboOrderConfirmDialog.bidList
                    mAskList = this@OptionComboOrderConfirmDialog.askList
                    accountInfo = this@OptionComboOrderConfirmDialog.accountInfo
                    fieldsObjV2 = this@OptionComboOrderConfirmDialog.comboParams
                    profitOrder = this@OptionComboOrderConfirmDialog.profitOrder
                    lossOrder = this@OptionComboOrderConfirmDialog.lossOrder
                }
            }
            confirmViewStub.layoutResource = R.layout.view_option_order_confirm_stop_loss_or_profit
            confirmViewStub.inflate()
        }

        // Closing a position or modifying an order gets the neutral empty style and skips the
        // action-based styling below.
        if (closePosition || comboParams?.isModify.orElse(false)) {
            binding?.submitButton?.applyEmptyStyle()
            return
        }

        // The submit button takes its style from the action of the first order, falling back to the modify orders
        accountInfo?.let { acc ->
            when {
                TradeHelper.isSingaporeBroker(acc) -> {
                    // Singapore accounts read orders, Broker9 accounts read orderParams, and all
                    // other accounts, or no account, read newOrders. If both the chosen list and
                    // modifyOrders are null or empty, return leaves the button with its default
                    // style. For example, a Broker9 account with empty orderParams and
                    // modifyOrders holding one order gets that order's action style.
                    val actionSource = orderInfo?.orders?.firstOrNull() ?: orderInfo?.modifyOrders?.firstOrNull() ?: return
                    binding?.submitButton?.setOrderActionStyle(actionSource.action)
                }
                TradeHelper.isBroker9(acc) -> {
                    val actionSource = orderInfo?.orderParams?.firstOrNull() ?: orderInfo?.modifyOrders?.firstOrNull() ?: return
                    binding?.submitButton?.setOrderActionStyle(actionSource.action)
                }
                else -> {
                    val actionSource = orderInfo?.newOrders?.firstOrNull() ?: orderInfo?.modifyOrders?.firstOrNull() ?: return
                    binding?.submitButton?.setOrderActionStyle(actionSource.action)
                }
            }
        } ?: run {
            val actionSource = orderInfo?.newOrders?.firstOrNull() ?: orderInfo?.modifyOrders?.firstOrNull() ?: return
            binding?.submitButton?.setOrderActionStyle(actionSource.action)
        }
    }

    private fun setupListeners() {
        binding?.submitButton?.setOnClickListener { submitOrder() }
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back closes the sheet and consumes the key only when a submitter exists and is
                // not submitting; otherwise false hands the key to the dialog's default handling.
                submitter?.takeIf { !it.isSubmitting() }?.let {
                    dismiss()
                    return@setOnKeyListener true
                }
            }
            false
        }
    }

    private fun submitOrder() {
        // orderInfo may be null here; the helper reports the outcome through the submitListener
        // callbacks above.
        submitter?.submitAfterAgreement(orderInfo)
    }
}
