/*
 * Drives a one-screen option order entry. onViewCreated builds the order fields from the fragment
 * arguments through the view model, fills the form layout and wires the head, NBBO and quote
 * views; observeData then keeps those views in step with the legs, the strategy bean and live
 * quotes. A submit click validates the form, may first require the option agreement, and then
 * either opens a confirm dialog in quick order mode or hands a request to a lazily created
 * OptionOrderSubmitHelper. requestId and currentRequest carry the serial id and the last request
 * between submitRequest and the helper's callbacks.
 */
package com.talvidor.library.broker.common.option.classic

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.datamodule.ticker.viewmodel.TickerRealTimeViewModel
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig
import com.talvidor.library.broker.talvidor.option.OptionFormFieldsLayout
import com.talvidor.library.broker.talvidor.option.dialog.OptionPreviewAndSwitchDialogFragmentLauncher
import com.talvidor.library.broker.talvidor.option.dialog.StrategyListener
import com.talvidor.library.broker.talvidor.option.submit.OptionOrderSubmitHelper
import com.talvidor.library.broker.talvidor.option.submit.OptionSubmitView
import com.talvidor.library.broker.talvidor.option.v2.dialog.OptionOrderConfirmDialogV2
import com.talvidor.library.broker.talvidor.option.v2.dialog.OptionOrderConfirmDialogV2Launcher
import com.talvidor.library.broker.talvidor.option.v2.normal.head.OptionPlaceOrderNormalHeadViewModel
import com.talvidor.library.trade.databinding.FragmentOptionPlaceOrderClassicBinding
import com.talvidor.library.trade.entrust.activity.OptionOrderDetailsActivity
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.util.TradeOrderUtils
import com.talvidor.library.trade.views.dialog.SimulatedOptionAgreementDialogFragmentLauncher
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest
import com.talvidor.networkapi.logging.SerialIdGenerator

/**
 * Subclasses can override the simulated flag, quick mode, submitter, confirm dialog and detail
 * navigation; the form layout reports edits back through onFieldChanged.
 */
open class OptionPlaceOrderFragment<VM : OptionPlaceOrderViewModel> : AppBaseFragment<FragmentOptionPlaceOrderClassicBinding, VM>(), OptionFormFieldsLayout.FieldChangeListener {
    /**
     * Starts as a freshly generated serial id and is replaced by any serial id reported through
     * showResult; submitRequest stamps it on each request, so a submit after a reported result
     * reuses that id.
     */
    private var requestId: String? = SerialIdGenerator().toHexString()
    /**
     * Copied onto the created order fields in onViewCreated; false here, and subclasses override
     * it.
     */
    open val isSimulatedTrade: Boolean
        get() = false
    /**
     * Only its chartVisibilityLive is observed, and each emission opens the strategy preview
     * dialog.
     */
    private val headViewModel by viewModels<OptionPlaceOrderNormalHeadViewModel>()
    private val tickerViewModel: TickerRealTimeViewModel by viewModels<TickerRealTimeViewModel>()
    /**
     * Created on the first submitRequest and kept afterwards; its isSubmitting flag makes further
     * submitRequest calls return early while one is in flight.
     */
    private var submitter: OptionOrderSubmitHelper? = null
    /**
     * Last request handed to the submitter; showSubmitObj reads its action to pick the side passed
     * to the order detail.
     */
    private var currentRequest: TradeOrderRequest? = null
    /**
     * Read on each submit click, so a change in OrderSettingConfig applies without recreating the
     * fragment.
     */
    open val isQuickOrderMode: Boolean
        get() = OrderSettingConfig.getInstance().isOption134Enabled
    
    override fun isContentRequired(): Boolean {
        return false
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        val model = viewModel
        // Without arguments nothing is bound or observed, since the order fields are built from
        // the bundle.
        val bundle = arguments ?: return
        val fields = model.createOrderFields(bundle)
        fields.isSimulatedTrade = isSimulatedTrade
        initNbboView()
        binding.headView.setPaperId(model.accountInfo.paperId.toString())
        binding.formFieldsLayout.setPaperId(model.accountInfo.paperId.toString())
        
        // For a modify or close-position flow the head editor is hidden.
        if (model.modifyOrder != null || model.closePositionBean != null) {
            binding.headView.hideEditor()
        }
        
        // Any emission, whatever its value, opens the strategy preview dialog.
        headViewModel.chartVisibilityLive.observe(this) {
            showPreviewDialog()
        }
        // Tapping a price in the NBBO view copies it into the form's limit price.
        binding.optionNbboView.priceClickListener = PriceClickListener { price ->
            binding.formFieldsLayout.setLimitPrice(price)
        }
        
        // Only the isBroker100001 branch also passes the paper id to the quote view.
        if (!TradeHelper.isBroker100001(model.accountInfo)) {
            binding.stockQuoteView.loadTicker(model.stockId)
        } else {
            binding.stockQuoteView.loadTicker(model.stockId, model.accountInfo.paperId.toString())
        }
        
        binding.formFieldsLayout.setButtonRowsVisible(false)
        binding.formFieldsLayout.showActionSelect()
        binding.formFieldsLayout.setListener(this)
        binding.formFieldsLayout.fillFields(fields)
        
        // Runs after fillFields because it reads the action from the filled fields.
        updateSubmitButton()
        
        // 提交交易
        binding.submitButton.setOnClickNotDoubleListener {
            // A failed validation stops here, so the agreement check and submission only run on a
            // valid form.
            if (!binding.formFieldsLayout.checkAndValidate()) {
                return@setOnClickNotDoubleListener
            }
            // With the agreement not yet accepted, submission continues only from the dialog's
            // agree callback.
            if (!viewModel.isOptionAgreementAccepted()) {
                SimulatedOptionAgreementDialogFragmentLauncher.newInstance(null, viewModel.accountInfo)
                    .apply {
                        setAgreeCallback {
                            onSubmitClick()
                        }
                        show(childFragmentManager)
                    }
                return@setOnClickNotDoubleListener
            }
            onSubmitClick()
        }
        
        // 如果有平仓的头部提示
        if (model.isClosePosition && TradeHelper.isBroker100001(model.accountInfo)) {
            // buildTitle must run before showClosePositionTips, which reads viewModel.title.
            model.buildTitle()
            showClosePositionTips()
        }
        observeData()
    }
    
    /**
     * Enables ordering from the NBBO view, and for a modify under the isBroker100001 branch locks
     * the form fields.
     */
    private fun initNbboView() {
        binding.optionNbboView.enablePlaceOrder()
        if (TradeHelper.isBroker100001(viewModel.accountInfo)) {
            if (viewModel.isModify) {
                binding.formFieldsLayout.lockFields()
            }
        }
    }
    
    /**
     * In quick mode the confirm dialog builds and submits the request; otherwise a request built
     * from the current fields goes to submitRequest, which ignores a null one.
     */
    private fun onSubmitClick() {
        if (isQuickOrderMode) {
            showOrderConfirm()
        } else {
            submitRequest(viewModel.createRequestParams(binding.formFieldsLayout.getFieldsObj()))
        }
    }
    
    
    /**
     * 数据更新
     */
    private fun observeData() {
        viewModel.optionLegs.observeSafe(this) {
            // Each legs emission resubscribes the underlying plus every option leg's ticker id,
            // dropping non-option legs and null ids. Example: legs [stock, call A, put B] give
            // optionList [A, B].
            val optionList = it.filter { leg ->
                leg.isOption()
            }.mapNotNull { leg ->
                leg.tickerId
            }
            // 真实行情
            tickerViewModel.subscribeWithStock(viewModel.stockId, optionList, this@OptionPlaceOrderFragment, quoteListener)
            binding.optionNbboView.loadFromLegs(viewModel.stockId, viewModel.optionLegs.value)
            // compareBy on a Boolean puts false first, so non-option legs are listed before option
            // legs.
            binding.headView.loadStrategy(viewModel.currentStrategyName, viewModel.optionLegs.value?.sortedWith(compareBy<OptionLeg> { leg -> leg.isOption() }), viewModel.stockId, viewModel.accountInfo.paperId)
            binding.formFieldsLayout.setIsSigleLeg(OptionStrategyManager.isSingleLeg(viewModel.currentStrategyName))
            
            // 合约乘数展示处理
            if (TradeHelper.isBroker100001(viewModel.accountInfo)) {
                // The multiplier comes from the sorted first option leg; a null or blank value
                // leaves the form's current multiplier untouched.
                val first = OptionStrategyManager.getSortedFirstOptionLeg(it, false)
                val mulip = first?.quoteMultiplier
                if (!mulip.isNullOrBlank()) {
                    binding.formFieldsLayout.setQuantityContractsMultiplier(mulip)
                }
            }
            binding.descContentLayout.bindData(viewModel.accountInfo.brokerId, binding.formFieldsLayout.fieldsObj, null)
        }
        
        // Subscribes the underlying alone as well, independent of the legs observer.
        tickerViewModel.subscribe(mutableListOf(viewModel.stockId), this, quoteListener)
        
        // The strategy value is cast to TickerOptionBean; the realtime ticker built from it
        // updates the form and description, and the head chart only for a single-leg strategy.
        viewModel.optionStrategy.observeSafe(this) { bean ->
            binding.optionNbboView.bindTicker(bean as TickerOptionBean)
            val ticker = bean.buildTickerRealtime(false)
            binding.formFieldsLayout.onTickerUpdate(ticker)
            binding.descContentLayout.setOptionInfo(binding.formFieldsLayout.fieldsObj)
            if (OptionStrategyManager.isSingleLeg(viewModel.currentStrategyName)) {
                binding.headView.updateChart(ticker)
            }
        }
    }
    
    /**
     * Every quote is passed to the view model keyed by ticker id, with an empty id when the data
     * or its id is null; only the underlying's quote updates the stock quote view, while the head
     * legs are rebound on every quote.
     */
    private val quoteListener = object : SafeObserver<TickerQuote>() {
        override fun onDataReceived(data: TickerQuote?) {
            viewModel.onStrategyQuoteChange(data?.tickerId ?: "", data)
            if (data?.tickerId == viewModel.stockId) {
                binding.stockQuoteView.updateQuote(data)
            }
            
            viewModel.optionLegs.value?.let {
                binding.headView.bindLegs(it, strategy = viewModel.currentStrategyName)
            }
        }
    }
    
    private fun updateSubmitButton() {
        // Returns without styling when the fields or their action are null. The isBroker100001
        // branch uses a fixed yellow style and label; otherwise style and text follow the action.
        val action = binding.formFieldsLayout.getFieldsObj()?.mOptionAction ?: return
        if (TradeHelper.isBroker100001(viewModel.accountInfo)) {
            binding.submitButton.setYellowStyle(4f)
            binding.submitButton.setText(com.talvidor.library.trade.R.string.App_Updates_PaperTrading_0002)
        } else {
            binding.submitButton.applyOrderStyle(action, false)
            binding.submitButton.text = TradeOrderUtils.getSideText(requireContext(), action)
        }
    }
    
    private fun submitRequest(request: TradeOrderRequest?) {
        // Returns early while a submission is running or when the request is null.
        if (submitter?.isSubmitting == true) return
        if (request == null) return
        if (TradeHelper.isBroker100001(viewModel.accountInfo)) {
            TalvidorReportManager.reportShareDefault("Menu_papertrading_optiontrade", SuperBaseActivity.lastPageName, "papertrade")
        }
        if (submitter == null) {
            // Created once; these callbacks drive the button's loading state, show the returned
            // reason in a dialog, and on showSubmitObj move on to onSubmitResult.
            submitter = createSubmitter(object : OptionSubmitView {
                override fun submitOrder() {
                    binding.submitButton.startLoading()
                }
                
                override fun onSubmitSuccess() {
                    binding.submitButton.resetLoading()
                }
                
                override fun showResult(reason: String?, serialId: String?) {
                    // Stores the returned serial id so the next submit reuses it; the dialog is
                    // skipped when the fragment has no context.
                    requestId = serialId
                    val context = context ?: return
                    DialogHelper.showSimpleDialog(context, "", reason)
                }
                
                override fun onSubmitFailure() {
                    binding.submitButton.resetLoading()
                }
                
                override fun showError(errorMsg: String?) {}
                override fun showSubmitObj(res: String?, req: SubmitRequest) {
                    // A null response becomes an empty string, and a missing request or action an
                    // empty action.
                    onSubmitResult(res ?: "", currentRequest?.action ?: "")
                }
            })
        }
        // The serial id and currentRequest are set before checkAgreement so the callbacks see this
        // request.
        request.serialId = requestId
        currentRequest = request
        submitter?.checkAgreement(request)
    }
    
    /**
     * Called at most once per fragment instance, from submitRequest, since submitter is only
     * created while null.
     */
    open fun createSubmitter(listener: OptionSubmitView): OptionOrderSubmitHelper {
        return OptionOrderSubmitHelper(context, viewModel.accountInfo, listener)
    }
    
    private fun showOrderConfirm() {
        val fields = binding.formFieldsLayout.getFieldsObj()
        // BUY maps to open and every other action, including null, maps to close.
        val openOrClose = if (fields.mOptionAction == "BUY") "open" else "close"
        val accountInfo = viewModel.accountInfo
        val request: TradeOrderRequest? = viewModel.createRequestParams(fields)
        val submitPrice: String? = viewModel.getCalculatePrice(fields)
        val dialog = createConfirmDialog(accountInfo, request, openOrClose, submitPrice)
        // Only a non-null order id opens the order detail and finishes the dialog's activity; a
        // null id leaves the screen as it is.
        dialog.setCallback { _, _, _, _, orderId ->
            if (orderId != null) {
                navigateToOrderDetail(orderId, fields.mOptionAction)
                dialog.activity?.finish()
            }
        }
        dialog.show(childFragmentManager, "OptionOrderConfirmDialogV2")
    }

    /**
     * Override point for the confirm dialog; the fixed arguments pass straight through to the
     * launcher.
     */
    open fun createConfirmDialog(accountInfo: AccountInfo, request: TradeOrderRequest?, openOrClose: String?, submitPrice: String?): OptionOrderConfirmDialogV2 {
        return OptionOrderConfirmDialogV2Launcher.newInstance(
            accountInfo,
            request,
            openOrClose,
            false,
            -1,
            submitPrice,
            false,
            false,
            null
        )

    }
    
    /**
     * A modify returns RESULT_OK and closes without details; with isCnLegacy true the detail opens
     * and this screen stays; otherwise the detail opens and the screen closes with RESULT_OK. A
     * null application instance counts as false. Any throwable, such as requireActivity on a
     * detached fragment, is printed and swallowed.
     */
    private fun onSubmitResult(res: String, action: String) {
        try {
            val activity = requireActivity()
            if (viewModel.isModify) {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            } else if (BaseApplication.instance?.isCnLegacy.orElse(false)) {
                navigateToOrderDetail(res, action)
            } else {
                navigateToOrderDetail(res, action)
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
    
    /**
     * Receives the confirm dialog's order id or the submit response string as res.
     */
    open fun navigateToOrderDetail(res: String, action: String) {
        OptionOrderDetailsActivity.launchWithOptions(activity, viewModel.accountInfo, res, "", action, true)
    }
    
    /**
     * 策略切换弹框
     */
    private fun showPreviewDialog() {
        // Seeds the dialog from the current fields and the underlying's latest realtime price,
        // which is null when no quote has loaded.
        val action = binding.formFieldsLayout.getFieldsObj()?.mOptionAction
        val quantity = binding.formFieldsLayout.getFieldsObj()?.mQuantity
        val priceString = binding.formFieldsLayout.getFieldsObj()?.calculPrice
        val underlyingPrice = tickerViewModel.getTickerRealtime(viewModel.stockId)?.price
        val mOrderType = binding.formFieldsLayout.getFieldsObj().mOrderType
        val dialog = OptionPreviewAndSwitchDialogFragmentLauncher.newInstance(
            viewModel.stockId,
            "",
            underlyingPrice,
            action,
            priceString,
            viewModel.currentStrategyName,
            viewModel.accountInfo,
            viewModel.optionLegs.value.toArrayList(),
            quantity,
            mOrderType
        )
        // Any side other than BUY becomes SELL, and the strategy is written into the existing
        // fields before they are rebound; then the view model swaps in the bean's legs, empty when
        // it has none, and the button restyles for the new action.
        dialog.dismissListener = object : StrategyListener {
            override fun onStrategySelected(bean: OptionStrategyBean) {
                if (bean == null) return
                val formFieldsLayout = binding.formFieldsLayout
                formFieldsLayout.fieldsObj?.apply {
                    mOptionAction = if ("BUY" != bean.side) "SELL" else "BUY"
                    mOptionStrategy = bean.strategy
                }
                // The listener is detached while the strategy's fields are rebound so bindFields
                // cannot call onFieldChanged and apply a leg action before changeStrategy has
                // replaced the legs; it is reattached right after.
                formFieldsLayout.setListener(null)
                formFieldsLayout.bindFields(formFieldsLayout.fieldsObj)
                formFieldsLayout.setListener(this@OptionPlaceOrderFragment)
                viewModel.changeStrategy(bean.strategy, bean.optionLegList ?: emptyList())
                updateSubmitButton()
            }
        }
        dialog.show(childFragmentManager, "OptionPlaceOrderDialogFragment")
    }
    
    /**
     * Only an ACTION change reaches the view model and restyles the button; every change, null
     * included, refreshes the description.
     */
    override fun onFieldChanged(changeType: OptionFormFieldsLayout.ChangeType?) {
        if (changeType == OptionFormFieldsLayout.ChangeType.ACTION) {
            val action = binding.formFieldsLayout.getFieldsObj().mOptionAction
            viewModel.onLegStrategyChange(action)
            updateSubmitButton()
        }
        binding.descContentLayout.setOptionInfo(binding.formFieldsLayout.getFieldsObj());
    }
    
    /**
     * Relies on buildTitle having filled viewModel.title first.
     */
    private fun showClosePositionTips() {
        binding.closePositionTips.text = viewModel.title
        binding.closePositionTipsLayout.visibility = View.VISIBLE
    }
}
