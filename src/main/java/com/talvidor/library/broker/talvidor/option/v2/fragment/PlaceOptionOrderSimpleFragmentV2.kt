/*
 * Fragment for placing an option order on a single strategy. It builds the header and risk hint
 * from the strategy's legs, pushes live stock and option quotes into the form, the NBBO view and
 * the description panel, and asks for a buying-power preview each time the account or a form field
 * changes. The view models are created lazily, and the account and NBBO ones come from the
 * activity. onViewCreated runs in a fixed order: load NBBO legs, set up views, register observers,
 * then fill the header. A submit first validates the form and then hands off to the order helper.
 */
package com.talvidor.library.broker.talvidor.option.v2.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.DebouncedClickListener
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.library.base.views.TradeActionBar
import com.talvidor.library.broker.common.order.converter.DayTradeTextStyler
import com.talvidor.library.broker.talvidor.option.OptionFormFieldsLayout
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult
import com.talvidor.library.broker.talvidor.option.nbbo.OptionNbboViewModel
import com.talvidor.library.broker.talvidor.option.v2.PlaceOptionOrderActivityV2
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderAccountViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderNormalViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.UserAccountPlaceOrderInfoViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.closeposition.PlaceOptionOrderFragmentHelper
import com.talvidor.library.broker.talvidor.option.viewmodel.OptionFormFieldsLayoutCheckViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentPlaceOptionOrderSimpleBinding
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo
import com.talvidor.library.tradenetwork.bean.TradeTickerInfo
import com.talvidor.networkapi.logging.Logger

open class PlaceOptionOrderSimpleFragmentV2 :
    AppBaseFragment<FragmentPlaceOptionOrderSimpleBinding, PlaceOptionOrderNormalViewModel>(),
    PriceClickListener, OptionFormFieldsLayout.FieldChangeListener {
    /**
     * Created on first access. Reading viewModel also forces it, because the main view model's
     * factory wraps it.
     */
    private val strategyViewModelLazy = lazy {
        OptionStrategyAsyncViewModel.create(
            this,
            "create OptionStrategyAsyncViewModel by PlaceOptionOrderSimpleFragmentV2",
            true
        )
    }
    private val strategyViewModel: OptionStrategyAsyncViewModel
            by strategyViewModelLazy

    private val accountViewModelLazy = activityViewModels<PlaceOptionOrderAccountViewModel>()
    private val accountViewModel: PlaceOptionOrderAccountViewModel by accountViewModelLazy

    /**
     * The helper holds viewModel, so it must not be touched before the fragment's view model is
     * available. Submit is switched on as soon as the helper is built.
     */
    private val orderHelperLazy = lazy {
        val helper = PlaceOptionOrderFragmentHelper(this, viewModel)
        helper.isSubmitEnabled = true
        helper
    }
    private val orderHelper: PlaceOptionOrderFragmentHelper by orderHelperLazy

private val checkViewModelLazy = viewModels<OptionFormFieldsLayoutCheckViewModel>()
    private val checkViewModel: OptionFormFieldsLayoutCheckViewModel by checkViewModelLazy

private val nbboViewModelLazy = activityViewModels<OptionNbboViewModel>()
    private val nbboViewModel: OptionNbboViewModel by nbboViewModelLazy

/**
 * The factory reads the account value at the moment of first access, which may still be null.
 * Later account changes reach this view model through the account observer in bindObservers.
 */
private val userInfoViewModelLazy = lazy {
        getViewModel(UserAccountPlaceOrderInfoViewModel::class.java, "") {
            UserAccountPlaceOrderInfoViewModel(null, accountViewModel.data.value)
        }
    }
    private val userInfoViewModel: UserAccountPlaceOrderInfoViewModel by userInfoViewModelLazy

    /**
     * This callback is only installed when the host is PlaceOptionOrderActivityV2. The first
     * action pulls to refresh and scrolls the form back to the top.
     */
    private val actionBarCallback = object : TradeActionBar.ActionCallback {
        override fun onFirstAction() {
            binding.refreshLayout.autoRefresh()
            binding.scrollView.smoothScrollTo(0, 0)
        }

        override fun onSecondAction() {
            // do nothing
        }
    }

    /**
     * Each call goes through the isParentBackStacked getter, which calls getViewModel with a
     * factory built around strategyViewModel.
     */
    override fun getCustomViewModel(): PlaceOptionOrderNormalViewModel = isParentBackStacked

    override fun initViewModel() {
        super.initViewModel()
        // The account value may still be null here. It is passed through with the fragment
        // arguments that newInstance set.
        viewModel.initViewModelData(accountViewModel.data.value, arguments)
    }

    val isParentBackStacked: PlaceOptionOrderNormalViewModel
        get() = getViewModel(PlaceOptionOrderNormalViewModel::class.java, "") {
            PlaceOptionOrderNormalViewModel(strategyViewModel)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackStackListener()
        setupViews()
        bindObservers()
        updateHeaderAndRisk()
    }

    /**
     * This only asks the NBBO view model to load quotes for the current legs. It stops early when
     * the strategy has no stock ticker id.
     */
    fun registerBackStackListener() {
        val underSymbol = strategyViewModel.stockTickerId ?: return
        nbboViewModel.loadFromLegs(underSymbol, strategyViewModel.getOptionLegList(false))
    }

    /**
     * When the host activity is PlaceOptionOrderActivityV2, it gets the action-bar callback and
     * its right-side icons are hidden.
     */
    fun setupViews() {
        (activity as? PlaceOptionOrderActivityV2)?.let { optionActivity ->
            optionActivity.setActionBarCallback(actionBarCallback)

            // 隐藏操作栏右侧的图标按钮
            optionActivity.binding.tradeActionBar.viewBinding.let {
                it.r1Iv.visibility = View.GONE
                it.r2Iv.visibility = View.GONE
                it.r2MenuIcon.visibility = View.GONE
            }
        }

        binding.tickerRealTimeView.initView()

        // Returns without changes if the form data is not loaded yet.
        refreshSubmitButton()

        // init FormFieldsLayout
        val fieldsLayout = binding.formFieldsLayout
        fieldsLayout.setButtonRowsVisible(false)
        fieldsLayout.setTag(com.talvidor.resource.R.id.option_select_target_view, fieldsLayout)
        fieldsLayout.setListener(this)

        // init descContentLayout
        val descLayout = binding.descContentLayout
        // The description panel is bound only if the account has already arrived. Otherwise the
        // account observer binds it later.
        val accountInfo = accountViewModel.data.value
        if (accountInfo != null) {
            descLayout.bindData(accountInfo.brokerId, viewModel.fieldsLiveData.value, null)
        }

        // user order info
        userInfoViewModel.pendingSymbol = (strategyViewModel.getOptionLegList()?.firstOrNull()?.tickerId)
    }

    fun bindObservers() {
        // Each layout pass stores the current root width in viewModel.optionIndex.
        binding.root.addOnLayoutChangeListener { v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            viewModel.optionIndex = binding.root.width
        }
        binding.optionNbboView.priceClickListener = this
        binding.submitButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                submitOrder()
            }
        })
        // If registering any observer throws, the stack trace is printed and the observers after
        // it are not registered.
        try {
            // Each account update reapplies the option order config, resets the preview, asks for
            // a new preview when the helper can build a request, rebinds the description panel,
            // and restarts the order info task. The task starts only while the fragment has a
            // context.
            accountViewModel.data.observe(viewLifecycleOwner) { accountInfo: AccountInfo? ->
                val orderData = viewModel.fieldsLiveData.value
                if (orderData != null && accountInfo != null) {
                    OrderTypeUtils.initOptionOrderConfig(accountInfo, orderData, false)
                }
                viewModel.resetPreviewManager(accountInfo)
                val request = orderHelper.buildOrderRequest()
                if (request != null) {
                    viewModel.requestPreview(request)
                }
                if (accountInfo != null) {
                    binding.descContentLayout.bindData(
                        accountInfo.brokerId,
                        viewModel.fieldsLiveData.value,
                        null
                    )
                }
                userInfoViewModel.accountInfo = accountInfo
                context?.let { userInfoViewModel.startOrderInfoTask(it) }
            }
            // No observer is added when the realtime reference or its target is null, so the quote
            // view then stays empty.
            strategyViewModel.tickerRealtimeRef?.get()?.mergedLive?.observe(viewLifecycleOwner) { ticker: TickerQuote? ->
                binding.tickerRealTimeView.setData(
                    ticker
                )
            }
            // Each option quote refreshes the form's price data, the NBBO prices and the premium
            // line, which all use the same bean.
            strategyViewModel.optionRealtimeRef?.get()?.mergedTickerData?.observe(viewLifecycleOwner) { tickerBean: TickerOptionBean? ->
                val oTickerRTBean = tickerBean?.buildTickerRealtime(true)
                binding.formFieldsLayout.onTickerUpdate(oTickerRTBean)
                binding.optionNbboView.bindTicker(tickerBean)
                binding.descContentLayout.setPremiumData(
                    viewModel.totalAmount,
                    viewModel.isCreditOrder
                )
            }
            viewModel.previewLiveData.observe(viewLifecycleOwner) { preview: OptionPreviewResult? ->
                binding.descContentLayout.setBuyingPowerData(preview)
            }
            // The price definitions are wrapped in a new TradeTickerInfo keyed by the order's
            // asset type. Each update replaces the whole position map.
            userInfoViewModel.orderInfo.observe(viewLifecycleOwner) { tickerDefineBean: DayTradeLimitInfo? ->
                val positionMap = HashMap<String, TradeTickerInfo>()
                val vo = TradeTickerInfo()
                vo.tickerPriceDefineList = tickerDefineBean?.tickerPriceDefineVoList
                val orderData = viewModel.fieldsLiveData.value
                if (orderData != null) {
                    positionMap[orderData.mAssetType] = vo
                    orderData.mPositionMap = positionMap
                    Logger.log("option_PlaceOptionOrderSimpleFragmentV2", "229 viewModel.updateFieldsObj(mFieldsObj)")
                    viewModel.updateFields(orderData)
                }
                // With more than one leg the price unit is cleared, so for example two legs give
                // setTickerPriceUnit(null). A single leg uses the returned price definitions.
                if ((strategyViewModel.getOptionLegList(false)?.size ?: 0) > 1) {
                    binding.formFieldsLayout.setTickerPriceUnit(null)
                } else {
                    binding.formFieldsLayout.setTickerPriceUnit(tickerDefineBean?.tickerPriceDefineVoList)
                }
                binding.descContentLayout.setData(tickerDefineBean)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Returns early when the strategy has no name or no legs, and then the header and form stay
     * unfilled.
     */
    fun updateHeaderAndRisk() {
        val orderAction = viewModel.fieldsLiveData.value?.mOptionAction
        val strategyName = strategyViewModel.strategyName ?: return
        val legs = strategyViewModel.getOptionLegList()
        if (legs.isNullOrEmpty()) {
            return
        }
        val strategyOption = OptionStrategyManager.getStrategyByName(strategyName).createFromLegs(legs)
        binding.simpleOptionHeader.setData(strategyOption, orderAction)
        val fieldsLayout = binding.formFieldsLayout
        val orderData = viewModel.fieldsLiveData.value
        if (orderData != null) {
            // The form is filled from the current order data only when it exists.
            fieldsLayout.fillFields(orderData)
        }
        val firstLeg = OptionStrategyManager.getSortedFirstOptionLeg(legs, false)
        if (firstLeg != null) {
            val quoteMultiplier = firstLeg.quoteMultiplier
            // The contract multiplier is applied only when the first sorted leg carries a
            // non-blank value.
            if (quoteMultiplier != null && !quoteMultiplier.isBlank()) {
                fieldsLayout.setQuantityContractsMultiplier(quoteMultiplier)
            }
        }
        strategyOption?.let { option ->
            val stringRes = if ("call".equals(option.direction, true)) {
                R.string.Option_Simple_Trade_1030
            } else {
                R.string.Option_Simple_Trade_1031
            }
            // The context check keeps getString from running on a detached fragment.
            context?.let {
                binding.tvRiskHint.text = getString(
                    stringRes,
                    DateUtils2.formatExpireDate(option.expireDate),
                    option.unSymbol,
                    NumberUtils.formatStrike(option.strikePrice)
                )
            }
        }
    }

    /**
     * Validation failure stops the submit before anything is marked. markCanPlaceOrder runs before
     * the helper submits.
     */
    protected fun submitOrder() {
        if (!binding.formFieldsLayout.checkAndValidate()) {
            return
        }
        checkViewModel.markCanPlaceOrder()
        orderHelper.submitOrder(false, viewModel.strategyViewModel.isCustomStrategy())
    }

    override fun isContentRequired(): Boolean = false

    /**
     * Every field change rebuilds the request and asks for a fresh buying-power preview when the
     * helper returns one.
     */
    override fun onFieldChanged(changeType: OptionFormFieldsLayout.ChangeType?) {
        viewModel.onFieldChanged(changeType, binding.formFieldsLayout)
        val request = orderHelper.buildOrderRequest()
        if (request != null) {
            viewModel.requestPreview(request)
        }

        // 只有订单的买卖方向发生改变，才需要更新提交按钮的状态，包括提交按钮样式和文案。
        if (changeType == OptionFormFieldsLayout.ChangeType.ACTION) {
            refreshSubmitButton()
        }

        // The premium line is refreshed on every field change, whatever its type.
        binding.descContentLayout.setPremiumData(
            viewModel.totalAmount,
            viewModel.isCreditOrder
        )
    }

    /**
     * The button is always enabled. Its selected state reflects whether the form reports the order
     * as ready, and its text style follows the order action. It returns without changes if the
     * form data is missing.
     */
    fun refreshSubmitButton() {
        val orderData = viewModel.fieldsLiveData.value ?: return
        binding.submitButton.let {
            it.isEnabled = true
            it.isSelected = binding.formFieldsLayout.isOrderReady
            it.setText(R.string.JY_XD_ZHDD_1060)
            DayTradeTextStyler.applyTextStyle(it, orderData.mOptionAction, 4)
        }
    }

    /**
     * A price tapped in the NBBO view becomes the form's limit price.
     */
    override fun onPriceClick(price: String?) {
        binding.formFieldsLayout.setLimitPrice(price)
    }

    companion object {
        /**
         * The bundle becomes the fragment arguments, which initViewModel passes on to the view
         * model.
         */
        fun newInstance(bundle: Bundle?): PlaceOptionOrderSimpleFragmentV2 {
            val fragment = PlaceOptionOrderSimpleFragmentV2()
            fragment.arguments = bundle
            return fragment
        }
    }
}
