/*
 * Lets the user place or modify a stop-loss and take-profit pair on an option position and submit
 * it. On creation the view model is built from the shared account data and the fragment arguments;
 * the views are then filled from the position summary or from the order being modified. Realtime
 * quotes, ticker depth and price-range updates feed the two price inputs and the expected
 * profit/loss texts. Every edit to a price or the quantity is copied into the view model, then
 * re-checks the submit button and asks for a fresh preview. Submitting goes either through a
 * confirmation dialog or straight to the view model, and both paths end in finishWithOrder.
 */
package com.talvidor.library.broker.talvidor.option.v2.fragment

import com.talvidor.core.ktx.ui.lifecycle.observeLifecycleEvents

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.activityViewModels
import com.talvidor.commonmodule.trade.model.OrderFeeDetail
import com.talvidor.commonmodule.trade.model.PriceSection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.edittext.TextChangeCallback
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.base.views.TradeActionBar
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig
import com.talvidor.library.broker.common.order.view.price.OrderPriceInputLayout
import com.talvidor.library.broker.common.order.view.select.OrderSelectInputLayoutV2
import com.talvidor.library.broker.talvidor.option.nbbo.OptionNbboViewModel
import com.talvidor.library.broker.talvidor.option.v2.PlaceOptionOrderActivityV2
import com.talvidor.library.broker.talvidor.option.v2.dialog.OptionComboOrderConfirmDialogLauncher
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderAccountViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityPlaceOptionOrderV2Binding
import com.talvidor.library.trade.databinding.FragmentPlacePositionStopLossProfitOrderBinding
import com.talvidor.library.trade.order.common.views.desc.dialog.FeeExplainDialogLauncher
import com.talvidor.library.trade.order.common.views.input.timeinforce.TimeInForceTextItem
import com.talvidor.library.trade.order.talvidor.combination.details.CombinationOrderDetailsActivity
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.TradeGson
import java.math.BigDecimal
import kotlin.math.abs

class PlaceOptionStpLossProfitOrderFragment : AppBaseFragment<FragmentPlacePositionStopLossProfitOrderBinding, OptionStpLossProfitOrderViewModel>(), TextChangeCallback, OrderPriceInputLayout.TextChangeListener {

    private val nbboViewModel: OptionNbboViewModel by activityViewModels()
    private val accountViewModel by lazy { PlaceOptionOrderAccountViewModel.getOrCreate(this) }
    private var currencyId: Int = CurrencyUtils.DEFAULT_CURRENCY_ID
    /**
     * Set by the first ticker update on a new order, so that later ticker updates keep the user's
     * prices instead of re-filling them.
     */
    private var hasAutoFilled = false
    /**
     * Stays null until observeDescData delivers a description; until then the fee help link does
     * nothing.
     */
    private var orderDetail: OrderFeeDetail? = null


    companion object {

        fun newInstance(bundle: Bundle?): PlaceOptionStpLossProfitOrderFragment {
            // Copies the caller's bundle into a new one, so a null bundle still gives the fragment
            // non-null, empty arguments.
            val argument = Bundle()
            bundle?.let { argument.putAll(it) }
            return PlaceOptionStpLossProfitOrderFragment().apply {
                arguments = argument
            }
        }
    }

    override fun getCustomViewModel(): OptionStpLossProfitOrderViewModel {
        return getViewModel(OptionStpLossProfitOrderViewModel::class.java, preKey = "") {
            // Reads the account data once, when the view model is first made; later account
            // changes do not reach it through this factory.
            OptionStpLossProfitOrderViewModel(accountInfo = accountViewModel?.data?.value, arguments)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays disabled until the first text change runs updateSubmitEnabled.
        binding.btnSubmit.isEnabled = false
        TradeHelper.setDayTradeButtonStyle(context, binding.btnSubmit, 6)
        setupPriceInputs()
        updateTitles()
        binding.root.setTag(com.talvidor.resource.R.id.order_keyboard_content_view, binding.root)
        viewModel.fetchPriceDefines(requireContext())
        val position = viewModel.buildPositionSummary()
        if (position != null) {
            binding.positionHeadLayout.setData(position)
            // The quantity is the absolute whole number of the held position, so a short position
            // of "-3" pre-fills "3".
            binding.quantityReduceAndAddLayout.setText(abs(NumberUtils.parseDoubleOrDefault(position.position, 0.0).toInt()).toString())
            // The latest price is preferred, with cost price used only when lastPrice is null;
            // this becomes the base price for both inputs and the 5% pre-fill.
            viewModel.modifyCostPrice = position.lastPrice ?: position.costPrice
            updateParentPriceInputs()
            updateAdjustPrices(viewModel.modifyCostPrice)
        } else {
            binding.positionHeadLayout.visibility = View.GONE
            binding.quantityReduceAndAddLayout.setText(viewModel.fieldsObj.mQuantity)
            // Without a position summary the inputs show the prices already held by the view
            // model.
            binding.stpLossPriceInput.setAdjustText(viewModel.auxPrice)
            binding.profitPriceInput.setAdjustText(viewModel.limitPrice)
        }
        setMultiplierLabel(viewModel.fieldsObj.ticker.quoteMultiplier.toString())
        val ticker = viewModel.fieldsObj.ticker
        if (ticker != null && !ticker.tickerId.isNullOrEmpty() && !ticker.derivativeId.isNullOrEmpty()) {
            nbboViewModel.setSingleLeg(true)
            nbboViewModel.load5(ticker.tickerId, ticker.derivativeId)
            nbboViewModel.setLoadFinishCallback {
                // In the other cases the spinner is left to observeLoadFinished, which finishes it
                // when position details arrive.
                if (viewModel.fieldsObj.isModify || viewModel.realtimeReceived) {
                    binding.refreshLayout.finishRefresh()
                }
            }
        } else {
            binding.optionNbboView.visibility = View.GONE
        }
        val list = if (TradeHelper.isSingaporeBrokerId(viewModel.fieldsObj.brokerId) || TradeHelper.isBroker9Id(viewModel.fieldsObj.brokerId)) {
            viewModel.fieldsObj.allTimeInForces
        } else {
            viewModel.getTimeInForceItems()
        }
        // Probes the list with an item that has an empty label and the wanted value: the existing
        // order's value when modifying, else the saved default. indexOf gives -1 when no element
        // equals the probe.
        val indexOf = list.indexOf(TimeInForceTextItem("",  if (viewModel.fieldsObj.isModify) viewModel.fieldsObj.mTimeInForce else OrderSettingConfig.getInstance().timeInForce))
        binding.childOrderValidateTimeSelect.setData3(list, indexOf)
        if (viewModel.fieldsObj.isModify) {
            if (TradeHelper.isSingaporeBrokerId(viewModel.fieldsObj.brokerId) || TradeHelper.isBroker9Id(viewModel.fieldsObj.brokerId)) {
                // For these brokers a modified order keeps a locked time-in-force selector when
                // its own value is empty.
                binding.childOrderValidateTimeSelect.setEnableChange("" != viewModel.fieldsObj.mTimeInForce)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateTradeActionBar()
    }

    override fun initViews() {
        super.initViews()
        // Quotes run only while the page is resumed; the refresh callback is set again on every
        // resume so the activity's action bar points at this fragment.
        observeLifecycleEvents(
                onResume = {
                    viewModel.startQuotes()
                    (activity as? PlaceOptionOrderActivityV2)?.setActionBarCallback(refreshCallback)
                },
                onPause = {
                    viewModel.stopQuotes()
                },
                onDestroy = {
                    viewModel.release()
                },
        )
        binding.stpLossPriceInput.setTextChangeCallback(this)
        binding.profitPriceInput.setTextChangeCallback(this)
        binding.quantityReduceAndAddLayout.setTextChangeCallback(this)
        binding.childOrderValidateTimeSelect.setSelectedListener(object : OrderSelectInputLayoutV2.SelectedListener<TimeInForceTextItem> {
            override fun onBeforeSelect(sel: TimeInForceTextItem?): Boolean {
                // Stores the new value before the selection is applied; returning true always lets
                // the selection through.
                viewModel.timeInForce = sel?.value
                return true
            }

            override fun onPopupShow() {}
        })
        binding.btnSubmit.setOnClickListener {
            // With the setting on, the order goes through the confirmation dialog; otherwise it is
            // sent at once and errors are shown in a simple dialog unless the fragment is
            // detached.
            if (OrderSettingConfig.getInstance().isOption134Enabled) {
                showOrderConfirmDialog()
            } else {
                viewModel.submitOrder(requireContext(),
                        { orderId ->
                            finishWithOrder(orderId)
                        },
                        { errorMsg ->
                            if (!isDetached) DialogHelper.showSimpleDialog(requireContext(), "", errorMsg)
                        })
            }
        }
        binding.refreshLayout.setOnRefreshListener { ->
            refreshAll()
        }
        // The fee summary row and its help link appear only for this broker type and an option
        // ticker; observePageState uses the same test to subscribe to the fee data.
        if (TradeHelper.isArmsBroker(viewModel.accountInfo) && ColorUtils.isOptionType(viewModel.fieldsObj.ticker.type)) {
            binding.optionComboDescLayout.visibility = View.VISIBLE
            binding.tvKeyHelper.setOnClickListener {
                val fm = childFragmentManager
                orderDetail?.let {
                    FeeExplainDialogLauncher.newInstance(currencyId, TradeGson.toJson(it), "", viewModel.accountInfo?.brokerId.orElse(-1)).show(fm)
                }
            }
        }
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.observeRealtimeQuote(this) { quote ->
            binding.profitPriceInput.applyQuote(quote, null)
            binding.stpLossPriceInput.applyQuote(quote, null)
            // Market value and profit/loss of the header are refreshed from quotes only for a new
            // order, not when modifying.
            if (!viewModel.fieldsObj.isModify) {
                viewModel.computeProfitLoss(quote) { profit, profitPercent, marketValue, positionDirection ->
                    binding.positionHeadLayout.setMarketValue(marketValue)
                    binding.positionHeadLayout.setProfitLoss(profit, profitPercent, positionDirection)
                }
            }
            // A preview is requested on quotes only while the order type is the empty string.
            if (viewModel.fieldsObj.mOrderType == "") {
                val requestBean = viewModel.buildCombinedRequest()
                if (requestBean != null) viewModel.requestPreview(requestBean)
            }
        }
        viewModel.observeTicker(this) { bean ->
            binding.optionNbboView.bindTicker(bean)
            // A BUY action takes the last ask entry and any other action takes the last bid entry;
            // the previous modifyCostPrice is passed to orElse as the fallback.
            val currentInitPrice = if (viewModel.getOrderAction() == "BUY") {
                bean.askList?.lastOrNull()?.price
            } else {
                bean.bidList?.lastOrNull()?.price
            }
            val price = currentInitPrice.orElse(viewModel.modifyCostPrice)
            viewModel.modifyCostPrice = price
            updateParentPriceInputs()
            // When modifying, only the expected texts are redrawn, since the inputs already hold
            // the order's prices.
            if (viewModel.fieldsObj.isModify) {
                refreshExpectedProfitText()
                refreshExpectedStopLossText()
            } else {
                if (!hasAutoFilled) {
                    hasAutoFilled = true
                    updateAdjustPrices(price)
                }
            }
        }
        viewModel.observePriceRanges(this) { list ->
            updateParentPriceInputs()
            setPriceUnits2(list)
            if (viewModel.fieldsObj.isModify) {
                refreshExpectedProfitText()
                refreshExpectedStopLossText()
            } else {
                // Unlike the ticker path, this pre-fill is not guarded by hasAutoFilled, so each
                // price-range update re-fills both inputs for a new order.
                updateAdjustPrices(viewModel.modifyCostPrice)
            }
        }
        viewModel.observeLoadFinished(this) { positionSummary ->
            binding.refreshLayout.finishRefresh()
            if (positionSummary != null) {
                binding.positionHeadLayout.setData(positionSummary)
            }
        }
        if (TradeHelper.isArmsBroker(viewModel.accountInfo) && ColorUtils.isOptionType(viewModel.fieldsObj.ticker.type)) {
            viewModel.observeDescData(this) { desc ->
                desc?.let {
                    // An empty currency falls back to the default id, and the fee value is
                    // formatted in that currency.
                    currencyId = if (!TextUtils.isEmpty(it.currency)) {
                        CurrencyUtils.getCurrencyId(it.currency) as Int
                    } else {
                        CurrencyUtils.DEFAULT_CURRENCY_ID
                    }
                    orderDetail = it.feeDetail
                    binding.tvValue.text = NumberUtils.formatCurrency(it.receivableFee, currencyId)
                }
            }

        }
    }

    override fun isContentRequired(): Boolean {
        return false
    }

    override fun textChanged(viewId: Int, editable: Editable?, textValue: String) {
        // The view model is updated first so the enable check, the expected texts and the combined
        // request below all read the new value.
        applyTextChange(viewId, textValue)
        updateSubmitEnabled()
        refreshExpectedStopLossText()
        refreshExpectedProfitText()
        val commonRequest = viewModel.buildCombinedRequest()
        // No preview is sent when the view model cannot build a request.
        if (commonRequest != null) viewModel.requestPreview(commonRequest)
    }

    private fun setupPriceInputs() {
        // When modifying, each price row shows only if the order being modified has that child
        // order, which in turn decides what updateSubmitEnabled checks.
        if (viewModel.fieldsObj.isModify) {
            binding.rlStpLoss.visibility = if (viewModel.getStopLossOrder() != null) View.VISIBLE else View.GONE
            binding.rlStpProfit.visibility = if (viewModel.getStopProfitOrder() != null) View.VISIBLE else View.GONE
        }
        // Both inputs share the same action and percentage presets and differ only in stop type.
        binding.stpLossPriceInput.setAction(viewModel.getOrderAction())
        binding.stpLossPriceInput.setStopType(3)
        binding.stpLossPriceInput.setPriceRange(0.05f, 0.1f, 0.2f, 0.3f)
        binding.profitPriceInput.setAction(viewModel.getOrderAction())
        binding.profitPriceInput.setStopType(2)
        binding.profitPriceInput.setPriceRange(0.05f, 0.1f, 0.2f, 0.3f)
    }

    private fun updateParentPriceInputs() {
        // Both inputs get the same base price, which is the value read by updateAdjustPrices and
        // by the quote and ticker handlers.
        binding.stpLossPriceInput.setParentPrice(viewModel.modifyCostPrice)
        binding.profitPriceInput.setParentPrice(viewModel.modifyCostPrice)
    }

    private fun setPriceUnits2(parseObject: ArrayList<PriceSection>) {
        binding.stpLossPriceInput.setPriceUnits(parseObject)
        binding.profitPriceInput.setPriceUnits(parseObject)
    }

    private fun updateTradeActionBar() {
        // Title and subtitle are set only for new orders, and nothing happens when the host is not
        // a PlaceOptionOrderActivityV2 with the expected binding.
        if (viewModel.fieldsObj.isModify) return
        viewModel.fieldsObj.ticker?.let { ticker ->
            val activity = activity as? PlaceOptionOrderActivityV2 ?: return
            val binding = activity.binding as? ActivityPlaceOptionOrderV2Binding ?: return
            binding.tradeActionBar?.let { tradeActionBar ->
                tradeActionBar.setTitle(ticker.title)
                tradeActionBar.viewBinding.subTitleId.apply {
                    visibility = View.VISIBLE
                    text = ticker.subTitle
                }
            }
        }
    }

    private fun setMultiplierLabel(multiplier: String) {
        val quantityLabel = resources.getString(R.string.GGXQ_Option_List_1051)
        val multiplierText = resources.getString(R.string.GGXQ_Option_List_1052, NumberUtils.formatNumber(multiplier))
        val content = ("" + quantityLabel + "" + multiplierText + "").trimIndent()
        val spannable = SpannableString(content)
        // The size and colour spans cover only the multiplier part, found by its position within
        // the joined label.
        val startIndex = content.indexOf(multiplierText)
        spannable.setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd11)), startIndex, startIndex + multiplierText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc302)), startIndex, startIndex + multiplierText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.quantityReduceAndAddLayout.setLeftLabelText(spannable)
    }

    private fun updateTitles() {
        // When modifying, the symbol and the subtitle with strike price are shown; with no ticker,
        // or for a new order, both texts are hidden.
        if (viewModel.fieldsObj.isModify) {
            viewModel.fieldsObj.ticker?.let { ticker ->
                binding.tvTitle.visibility = View.VISIBLE
                binding.tvTitle.text = ticker.unSymbol
                binding.tvSubTitle.visibility = View.VISIBLE
                binding.tvSubTitle.text = ticker.subTitleWithStrikePrice
            } ?: run {
                binding.tvTitle.visibility = View.GONE
                binding.tvSubTitle.visibility = View.GONE
            }
        } else {
            binding.tvTitle.visibility = View.GONE
            binding.tvSubTitle.visibility = View.GONE
        }
    }

    // Pre-fills stop-loss and take-profit prices 5% away from the target price
    private fun updateAdjustPrices(targetPrice: String?) {
        // Non-numeric input leaves both fields unchanged. Example for BUY at "1.25": stop loss
        // 1.25 × 1.05 = 1.3125 and profit 1.25 × 0.95 = 1.1875, both cut back to the 2 decimals of
        // the input with rounding mode 4 (half up), giving 1.31 and 1.19. A non-BUY action swaps
        // the two factors.
        if (NumberUtils.isValidNumber(targetPrice)) {
            val isBuy = viewModel.getOrderAction() == "BUY"
            val precision = NumberUtils.getDecimalPlaces(targetPrice)
            val multiply = 1 + 0.05
            val des = 1 - 0.05
            val stopLossFactor = if (isBuy) {
                BigDecimal.valueOf(multiply)
            } else {
                BigDecimal.valueOf(des)
            }
            binding.stpLossPriceInput.setAdjustText(NumberUtils.parseBigDecimal(targetPrice).multiply(stopLossFactor).setScale(precision, 4).toString())
            val profitFactor = if (isBuy) {
                BigDecimal.valueOf(des)
            } else {
                BigDecimal.valueOf(multiply)
            }
            binding.profitPriceInput.setAdjustText(NumberUtils.parseBigDecimal(targetPrice).multiply(profitFactor).setScale(precision, 4).toString())
        }
    }

    private fun updateSubmitEnabled() {
        var enable = true
        // A hidden row is not checked; a visible row needs a price above zero.
        if (binding.rlStpLoss.visibility == View.VISIBLE) {
            val v = !(NumberUtils.parseDouble(binding.stpLossPriceInput.getText()) <= 0.0)
            enable = v
        }
        if (binding.rlStpProfit.visibility == View.VISIBLE) {
            val v = !(NumberUtils.parseDouble(binding.profitPriceInput.getText()) <= 0.0)
            enable = enable && v
        }
        // The quantity must also be above zero, so "0" disables the button even with valid prices.
        val qtyValid = !(NumberUtils.parseDouble(binding.quantityReduceAndAddLayout.getText()) <= 0.0)
        binding.btnSubmit.isEnabled = enable && qtyValid
    }

    private fun refreshExpectedStopLossText() {
        binding.tvExpectedStopLoss.setText(
                viewModel.buildPnlText(context, viewModel.auxPrice, viewModel.quantity)
        )
    }

    private fun refreshExpectedProfitText() {
        binding.tvExpectedProfit.setText(
                viewModel.buildPnlText(context, viewModel.limitPrice, viewModel.quantity)
        )
    }

    private fun refreshAll() {
        // The position details reload ends in observeLoadFinished, which stops the refresh
        // spinner.
        nbboViewModel.reload()
        viewModel.loadPositionDetails()
    }

    private val refreshCallback: TradeActionBar.ActionCallback by lazy {
        object : TradeActionBar.ActionCallback {
            override fun onFirstAction() {
                // Starting the refresh animation runs the refresh listener, which leads to
                // refreshAll.
                binding.refreshLayout.autoRefresh()
            }

            override fun onSecondAction() {
            }
        }
    }

    private fun showOrderConfirmDialog() {
        val dialog = OptionComboOrderConfirmDialogLauncher.newInstance(
                viewModel.accountInfo,
                viewModel.buildCombinedRequest(),
                viewModel.fieldsObj,
                viewModel.buildStopProfitOrder(),
                viewModel.buildStopLossOrder(),
                viewModel.initialized,
                viewModel.getCostPrice(),
                viewModel.getBidDepth()?.toArrayList(),
                viewModel.getAskDepth()?.toArrayList()
        )
        // Only a non-null order id closes the page; otherwise the dialog callback leaves the
        // fragment open.
        dialog.setSubmitCallback { _, _, _, _, orderId ->
            orderId?.let {
                finishWithOrder(it)
            }
        }
        dialog.show(childFragmentManager, "OptionComboOrderConfirmDialog")
    }

    private fun applyTextChange(viewId: Int, textValue: String) {
        when (viewId) {
            // Quantity maps to quantity, the profit input to limitPrice and the stop-loss input to
            // auxPrice; any other id is ignored.
            R.id.quantity_reduce_and_add_layout -> viewModel.quantity = textValue
            R.id.profitPriceInput -> viewModel.limitPrice = textValue
            R.id.stpLossPriceInput -> viewModel.auxPrice = textValue
        }
    }

    private fun finishWithOrder(orderId: String) {
        // requireActivity throws when no activity is attached; runCatching keeps such a failure to
        // a printed stack trace.
        kotlin.runCatching {
            if (isDetached) return@runCatching
            val activity = requireActivity()
            val id = viewModel.accountInfo
            // A modify closes with RESULT_OK only; a new order first opens the combination order
            // details for the returned id.
            if (viewModel.fieldsObj.isModify) {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            } else {
                CombinationOrderDetailsActivity.start(activity, id, orderId, true)
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }.onFailure {
            it.printStackTrace()
        }
    }
}
