/*
 * Drives an option order-entry page that keeps a form, a quote header, an NBBO panel, a
 * buying-power area and a submit button in step with a shared option strategy. The strategy and
 * its legs come from optionStrategyViewModel, whose live option data and leg-list updates are
 * pushed into the form, the header chart and the NBBO view. Form edits go to viewModel, and then
 * orderHelper builds a preview request that viewModel forwards. The answer comes back through
 * descriptionLiveData into the description layout. The field object held in
 * viewModel.fieldsLiveData is changed in place by several handlers and pushed back with
 * updateFieldsObj, so every reader sees the same edits. onViewCreated must run refreshPageData,
 * initViews7, observeViewModels and initFormFields in that order, and the EventBus subscription is
 * active only between onResume and onPause.
 */
package com.talvidor.library.broker.talvidor.option.v3

import com.talvidor.core.ktx.ui.lifecycle.observeLifecycleEvents

import android.graphics.Point
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentWarnIgnore
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.option.OptionStrategyLabel
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.viewmodel.OptionPermissionViewModel
import com.talvidor.commonmodule.ticker.ScrollState
import com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener
import com.talvidor.commonmodule.ticker.chart.trade.event.ChartTradeEvent
import com.talvidor.commonmodule.ticker.chart.trade.order.ChartTradeOrderView
import com.talvidor.commonmodule.ticker.chart.trade.order.viewmodel.ChartTradeOrderViewModel
import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.commonmodule.trade.tickerapi.option.chart.ClosePositionListener
import com.talvidor.commonmodule.trade.tickerapi.option.chart.OptionQuickTradeViewModel
import com.talvidor.commonmodule.utils.ViewEffectUtils
import com.talvidor.commonmodule.views.DebouncedClickListener
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.bubble.ClosableBubblePopup
import com.talvidor.core.framework.baseui.bubble.TextBubblePopup
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.framework.guide.showBubblePopup
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.operation.AbstractOperationMessageView
import com.talvidor.core.framework.service.services.operation.OperationService
import com.talvidor.core.framework.service.services.operation.bean.OperationMessage
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.toWeakReference
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.library.base.views.TradeActionBar
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.order.converter.PlaceTradeTracker
import com.talvidor.library.broker.common.ticker.manager.TickerManager
import com.talvidor.library.broker.talvidor.option.OptionFormFieldsLayout
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult
import com.talvidor.library.broker.talvidor.option.dialog.OptionLegInPreviewDialogFragment
import com.talvidor.library.broker.talvidor.option.dialog.OptionPreviewAndSwitchDialogFragmentLauncher
import com.talvidor.library.broker.talvidor.option.nbbo.OptionNbboViewModel
import com.talvidor.library.broker.talvidor.option.v2.PlaceOptionOrderActivityV2
import com.talvidor.library.broker.talvidor.option.v2.normal.head.OptionPlaceOrderNormalHeadViewModel
import com.talvidor.library.broker.talvidor.option.v2.normal.quote.StockQuoteViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.OperationMessageViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.OptionLegInViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderEventViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.UserAccountPlaceOrderInfoViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.closeposition.ClosePositionHelper
import com.talvidor.library.broker.talvidor.option.viewmodel.OptionFormFieldsLayoutCheckViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentPlaceOptionOrderV3ContentBinding
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.util.TradeOrderUtils
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.TradeTickerInfo
import com.talvidor.networkapi.logging.Logger
import com.talvidor.popup.ArrowPopupHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the NBBO panel's price-click target, the chart order view's container and the form
 * layout's change listener, so taps on prices, chart events and form edits all end up in this
 * class. Subclasses can override isModifyMode, getOrderSource, initViews7 and showOrderPreview.
 */
open class PlaceOptionOrderFragmentV3 :
        AppBaseFragment<FragmentPlaceOptionOrderV3ContentBinding, PlaceOptionOrderNormalViewModelV3>(),
        FragmentWarnIgnore,
        PriceClickListener,
        ChartTradeOrderView.Container,
        OptionFormFieldsLayout.FieldChangeListener {

    override fun isContentRequired(): Boolean = false

    /**
     * Holds the last strategy bean received from the live option observer. It stays null until
     * such an emission arrives, and it is only read when a rolling order is previewed.
     */
    private var optionStrategy: OptionStrategyBean? = null

    /**
     * This single lazily built instance is passed to the activity view model, the main view model
     * and the user-account view model factories, so all of them read the same strategy and leg
     * state.
     */
    val optionStrategyViewModel by lazy {
        OptionStrategyAsyncViewModelV3.createViewModel(
                this,
                "optionStrategyAsyncViewModel create from PlaceOptionOrderFragmentV2"
        )
    }

    /**
     * Every read goes through safe calls, so the page still works while this view model or its
     * account data is null.
     */
    val accountViewModel by lazy { PlaceOptionOrderAccountViewModelV3.getViewModel(this) }
    /**
     * Activity-scoped and built around the shared strategy view model. It is only touched on
     * resume, to register the action bar callback.
     */
    private val activityViewModel by lazy {
        requireActivity().getViewModel(PlaceOptionOrderActivityViewModelV3::class.java, "") {
            PlaceOptionOrderActivityViewModelV3(optionStrategyViewModel)
        }
    }

    /**
     * Used for three things: building the buying-power preview request, computing the price shown
     * in the preview dialog, and placing the order.
     */
    val orderHelper by lazy { PlaceOptionOrderFragmentHelper(this, viewModel) }
    private val closePositionHelper = ClosePositionHelper(this)
    /**
     * isModifyMode() is called while this class is still being constructed, so a subclass override
     * runs before the subclass's own properties are set and must not depend on them.
     */
    private val tradeHelper = OptionLegInTipsController(this, isModifyMode())
    private val operationMessageViewModel by viewModels<OperationMessageViewModel>()
    private val normalHeadViewModel by viewModels<OptionPlaceOrderNormalHeadViewModel>()
    /**
     * Built with the strategy's display symbol. pendingSymbol is set later to the first leg's
     * ticker id, and its orderInfo stream feeds the price-unit setup.
     */
    private val userAccountViewModel by lazy {
        getViewModel(UserAccountPlaceOrderInfoViewModel::class.java, "") {
            UserAccountPlaceOrderInfoViewModel(optionStrategyViewModel.getDisSymbol(), null)
        }
    }
    private val permissionViewModel by activityViewModels<OptionPermissionViewModel>()
    private val formFieldsCheckViewModel by viewModels<OptionFormFieldsLayoutCheckViewModel>()
    private val nbboViewModel by activityViewModels<OptionNbboViewModel>()

    /**
     * submitOrder writes orderActionLabel here, and the dismissEvent observer reads it back when
     * it reports the order click.
     */
    private val placeOrderEventViewModel by viewModels<PlaceOptionOrderEventViewModel>()


    /**
     * 是否是修改状态
     */
    open fun isModifyMode() = false

    /**
     * The value is passed unchanged to the head view when strategy details are bound.
     */
    open fun getOrderSource(): String = ""


    private val chartTradeViewModel by viewModels<ChartTradeOrderViewModel>()
    private val quickTradeViewModel by viewModels<OptionQuickTradeViewModel>()

    /**
     * Kept in a field because the activity view model only gets a weak reference to it. This
     * strong reference keeps the callback alive for as long as the fragment exists.
     */
    private val actionBarListener = object : TradeActionBar.ActionCallback {
        override fun onFirstAction() {
            binding.refreshLayout.autoRefresh()
            // Caps the refresh spinner that autoRefresh starts, so it closes after 2000 ms even if
            // no DATA_LOADED state arrives to finish it earlier.
            binding.refreshLayout.finishRefresh(2000)
            binding.scrollView.smoothScrollTo(0, 0)
        }

        override fun onSecondAction() {
        }
    }

    /**
     * Starts true. The first leg-list update only clears the flag, so onOptionStrategyChanged runs
     * from the second update onward and the initial load is not treated as a strategy change.
     */
    private var filedObjReady = true

    /**
     * Supplies the base class's viewModel. It is fragment-scoped, uses an empty key, and is built
     * around the shared strategy view model.
     */
    override fun getCustomViewModel(): PlaceOptionOrderNormalViewModelV3 {
        return getViewModel(PlaceOptionOrderNormalViewModelV3::class.java, "") {
            PlaceOptionOrderNormalViewModelV3(optionStrategyViewModel)
        }
    }

    companion object {
        fun newInstance(bundle: Bundle?) = PlaceOptionOrderFragmentV3().apply {
            arguments = bundle
        }
    }

    /**
     * The order matters. Page data and subscriptions start before the views are set up, observers
     * are attached next, and the form is filled last from the field object that initViewModel
     * prepared.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshPageData()
        initViews7()
        observeViewModels()
        initFormFields()
    }

    /**
     * Account info may still be null here. In that case the view model is first set up without it,
     * and onAccountInfoChanged applies the account once the account stream delivers it.
     */
    override fun initViewModel() {
        super.initViewModel()
        val accountInfo = accountViewModel?.data?.value
        viewModel.initViewModelData(accountInfo, arguments)
        normalHeadViewModel.restoreState(arguments)
    }

    /**
     * The base title and status bars are hidden because the hosting activity shows its own action
     * bar. Pulling to refresh goes through resetSubscriptions.
     */
    open fun initViews7() {
        titleBinding.appActionBar.visibility = View.GONE
        titleBinding.appStatusBar.visibility = View.GONE
        binding.refreshLayout.setOnRefreshListener { -> resetSubscriptions() }
        updateSubmitButton()
        val scrollView = binding.scrollView
        // The keyboard location flag and the scroll content view are stored as view tags under
        // resource ids, so other code can find them by key.
        scrollView.setTag(com.talvidor.resource.R.id.order_keyboard_location, BaseApplication.instance.isCnLegacy())
        scrollView.setTag(com.talvidor.resource.R.id.order_keyboard_content_view, scrollView)
        val formFieldsLayout = binding.formFieldsLayout
        formFieldsLayout.setButtonRowsVisible(false)
        formFieldsLayout.setTag(com.talvidor.resource.R.id.option_select_target_view, formFieldsLayout)
        formFieldsLayout.setListener(this)
        formFieldsLayout.setScrollViewForVisibleListener { view ->
            ViewEffectUtils.scrollToView(binding.scrollView, view)
        }
        // For a rolling order the action cannot be chosen, so the selector is disabled without
        // being highlighted.
        if (viewModel.isOptionRolling) {
            formFieldsLayout.setActionSelectEnableNoHighLight(false)
        }
        val descContentLayout = binding.descContentLayout
        // The description area is bound now only if account data is already loaded. Otherwise
        // onAccountInfoChanged binds it later with the same first-leg ticker id.
        accountViewModel?.data?.value?.let { accountInfo ->
            val tickerId = OptionStrategyManager.getFirstOptionLeg(optionStrategyViewModel.getStrategy(), optionStrategyViewModel.getOptionLegList())?.tickerId
            descContentLayout.bindData(accountInfo.brokerId, viewModel.fieldsLiveData.value, tickerId)
        }
        // A leg-out page always starts with the header collapsed. Other pages collapse it when
        // modifying an order or when chartEnabled is not true, and a null value counts as
        // disabled.
        if (!viewModel.isLegOutFlag()) {
            val fieldsObj = viewModel.fieldsLiveData.value
            if (fieldsObj?.isModify == true || normalHeadViewModel.chartEnabled.value != true) {
                binding.headView.collapse()
            }
        } else {
            binding.headView.collapse()
        }
        binding.closePositionTipsLayout.visibility = if (viewModel.isLegOutFlag()) View.VISIBLE else View.GONE
        if (viewModel.isLegOutFlag()) {
            binding.closePositionTips.text = viewModel.optionTitle
            // lineCount is only known after layout, so the corner radius is chosen in a posted
            // block. For example, tips wrapping onto two lines get a 12dp radius and single-line
            // tips get 6dp.
            binding.closePositionTips.post {
                // 多行提示时使用更大的圆角
                if (binding.closePositionTips.lineCount > 1) {
                    binding.closePositionTipsLayout.delegate.setCornerRadius(12.dpToPx().toFloat())
                } else {
                    binding.closePositionTipsLayout.delegate.setCornerRadius(6.dpToPx().toFloat())
                }
                binding.closePositionTipsLayout.delegate.updateBackground()
            }
        }
    }

    /**
     * Starts the operation-message request and the NBBO load for the strategy's ticker, and shows
     * or hides the underlying quote. Combined orders hide the stock quote view instead of loading
     * it. If tickerInfo is null, the NBBO and quote steps are skipped, but the chart flag and
     * pendingSymbol are still set.
     */
    fun refreshPageData() {
        val tickerId = optionStrategyViewModel.tickerInfo
        operationMessageViewModel.setupRequest(
                tickerId,
                accountViewModel?.data?.value,
                8
        )
        //更新行情顶部
        tickerId?.let {
            if (viewModel.isOptionRolling) {
                // Rolling orders feed the rolling legs to the NBBO view. All other orders use the
                // strategy's own leg list.
                nbboViewModel.loadFromLegs(it, viewModel.rollingOptionLegs)
            } else {
                nbboViewModel.loadFromLegs(it, optionStrategyViewModel.getOptionLegList(false))
            }
            if (viewModel.isCombinedOrdersSet) {
                binding.stockQuoteView.visibility = View.GONE
            } else {
                binding.stockQuoteView.loadTicker(it)
            }
        }
        chartTradeViewModel.setOrderLoaded(true)
        userAccountViewModel.pendingSymbol = optionStrategyViewModel.getOptionLegList()?.firstOrNull()?.tickerId
    }

    /**
     * Registers listeners and LiveData observers tied to viewLifecycleOwner. Everything from the
     * NBBO price listener onward sits in one runCatching, so an exception there skips the
     * remaining registrations and is only printed.
     */
    fun observeViewModels() {
        // Runs on each resume, so the activity always holds this fragment's callback, even after
        // another fragment took over the action bar.
        observeLifecycleEvents(onResume = {
            (activity as? PlaceOptionOrderActivityV3)?.actionBarCallback = actionBarListener
            activityViewModel.setActionBarListener(actionBarListener.toWeakReference())
        })

        quickTradeViewModel.setListener(object : ClosePositionListener {
            override fun onClosePosition(position: PositionGroup?) {
                closePositionHelper.closePosition(position)
            }
        })

        // Taps are debounced, so a quick double tap sends at most one submit. The tracker is
        // called before validation, so rejected attempts are counted too.
        binding.submitButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                PlaceTradeTracker.trackDefaultPlaceTrade()
                submitOrder(isModifyMode())
            }
        })

        // Each layout change passes the current root width to the view model.
        binding.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            viewModel.setPendingId(binding.root.width)
        }

        // Prices tapped in the NBBO panel come back through onPriceClick and become the limit
        // price.
        binding.optionNbboView.priceClickListener = this
        runCatching {
            // A message is shown only for type 1 with a non-null payload. Any other type clears
            // the container.
            operationMessageViewModel.getOperationMessageLive().observe(viewLifecycleOwner) { (type, operationMessage) ->
                if (type == 1) {
                    operationMessage?.let { applyOperationMessage(it) }
                } else {
                    hideOperationMessage()
                }
            }

            // The operation-message request is sent again on every resume.
            observeLifecycleEvents(onResume = {
                operationMessageViewModel.submitOperation()
            })

            accountViewModel?.data?.observe(viewLifecycleOwner) {
                onAccountInfoChanged(it)
            }


            // 订单加载情况
            viewModel.tabPosition.observe(viewLifecycleOwner) {
                // Maps the loading state to the button spinner: 1 starts it, 2 and 3 stop it, and
                // any other value leaves it as it is.
                when (it) {
                    1 -> {
                        binding.submitButton.startLoading()
                    }
                    3 -> {
                        binding.submitButton.stopLoading()
                    }
                    2 -> {
                        binding.submitButton.stopLoading()
                    }
                    else -> {}
                }
            }

            optionStrategyViewModel.tickerOptionRealTimeRef?.get()?.getOptionBeanLive()?.observe(viewLifecycleOwner) { optionBean ->
                Logger.log("option_PlaceOptionOrderFragmentV3 Rolling", "257 tickerOptionRealTimeSubscriberViewModel strategyTickerRealTime ---> change $optionBean")
                // Updates are dropped while the strategy cannot be built from the current legs.
                if (optionStrategyViewModel.buildOptionStrategy(false) == null) {
                    return@observe
                }
                // Only strategy beans are remembered and used to rebind the header legs. Any other
                // bean still updates the form, the NBBO panel and the chart below.
                if (optionBean is OptionStrategyBean) {
                    optionStrategy = optionBean
                    optionBean.optionLegList?.let { legList ->
                        binding.headView.bindLegs(legList, strategy = optionBean.strategy)
                    }
                }
                val buildTickerRealtime = optionBean?.buildTickerRealtime(true)
                binding.formFieldsLayout.onTickerUpdate(buildTickerRealtime)
                binding.optionNbboView.bindTicker(optionBean)
                binding.headView.updateChart(buildTickerRealtime)
                val fieldsObj = viewModel.fieldsLiveData.value
                // A market order's estimate depends on the live price, so buying power is only
                // recomputed on each tick when the order type is MKT.
                if (fieldsObj?.mOrderType == "MKT") {
                    refreshBuyingPower()
                }
                refreshDescLayout()
            }

            // If isCnLegacy yields null, orElse(false) treats it as false, so the subscription
            // bubble logic is still registered.
            if (!(BaseApplication.instance?.isCnLegacy()).orElse(false)) {
                permissionViewModel.subscriptionStatus.observe(viewLifecycleOwner) { isSubscription ->
                    getActivity()?.takeIf { isSubscription != true && !it.isFinishing }?.let { activity ->
                        val menuIcon: View = if (activity is PlaceOptionOrderActivityV2) {
                            activity.binding.tradeActionBar.viewBinding.r1Iv
                        } else {
                            actionBar.appMenuIcon
                        }
                        val guilderPopup = ClosableBubblePopup(activity)
                                .setTextRes(R.string.GGXQ_Option_List_10531)
                                .setConfigName("sp_option_sub_ad_flag_new")
                                .setArrowDirection(ArrowPopupHelper.ArrowDirection.TOP)
                                .setMargin((-6).dpToPx())
                        // Tapping the bubble opens the product details and then dismisses the
                        // bubble.
                        guilderPopup.contentView.setOnClickListener {
                            showOpraDetails()
                            guilderPopup.dismiss()
                        }
                        getActivity()?.let {
                            it.showBubblePopup(
                                    guilderPopup,
                                    menuIcon
                            )
                        }
                    }
                }
            }


            // Each preview result refreshes the buying-power figures. For leg-out pages it may
            // also fill in the sellable quantity.
            viewModel.descriptionLiveData.observe(viewLifecycleOwner) {
                binding.descContentLayout.setBuyingPowerData(it)
                handleRequestState(it)
            }



            optionStrategyViewModel.observeTickerData(viewLifecycleOwner,
                    object : SafeObserver<TickerQuote>() {
                        override fun onDataReceived(data: TickerQuote) {
                            binding.stockQuoteView.updateQuote(data)
                        }
                    })


            // Ends a pull-to-refresh or an action-bar refresh as soon as the live option data
            // reports DATA_LOADED.
            optionStrategyViewModel.tickerOptionRealTimeRef?.get()?.getLoadStateLive()?.observe(viewLifecycleOwner) {
                if (it == BaseNetworkDataModel.LoadState.DATA_LOADED) {
                    binding.refreshLayout.finishRefresh()
                }
            }

            optionStrategyViewModel.optionLegListUpdateFlag.observe(viewLifecycleOwner) { _ ->
                Logger.log("option_PlaceOptionOrderFragmentV3 Rolling", "361 optionLegListUpdateFlag change")
                // Rolling orders bind the header with the rolling legs and a label built from the
                // original strategy name. All other orders bind the plain strategy detail.
                if (viewModel.isOptionRolling) {
                    val originStrategyName = viewModel.strategyName.orEmpty()
                    val rollingOptionLegDescribe = OptionStrategyLabel.describe("", originStrategyName, viewModel.optionLegInfoList as List<OptionLeg>)

                    binding.headView.bindStrategyWithLegs(
                            optionStrategyViewModel.buildOptionStrategy(),
                            viewModel.rollingOptionLegs,
                            optionStrategyViewModel.tickerInfo,
                            null,
                            isModifyMode(),
                            getOrderSource(),
                            rollingOptionLegDescribe
                    )
                } else {
                    binding.headView.bindStrategyDetail(
                            optionStrategyViewModel.buildOptionStrategy(),
                            optionStrategyViewModel.tickerInfo,
                            null,
                            isModifyMode(),
                            getOrderSource())
                }

                // See filedObjReady: the first update only marks the initial load as done.
                if (filedObjReady) {
                    filedObjReady = false
                } else {
                    optionStrategyViewModel.buildOptionStrategy()?.let { strategyBean ->
                        onOptionStrategyChanged(strategyBean)
                        // Keeps pendingSymbol on the first leg of the new strategy, so order info
                        // is requested for the right contract.
                        userAccountViewModel.pendingSymbol = optionStrategyViewModel.getOptionLegList()?.firstOrNull()?.tickerId
                    }
                }
            }

            // 单腿的价格跳价
            userAccountViewModel.orderInfo.observe(viewLifecycleOwner) { orderInfo ->
                val priceUnitMaps = HashMap<String, TradeTickerInfo>()
                // Wraps the price-tick definitions in a TradeTickerInfo and stores it in the field
                // object under the object's asset type, then pushes the updated object back to the
                // view model.
                val tickerInfo = TradeTickerInfo()
                tickerInfo.tickerPriceDefineList = orderInfo?.tickerPriceDefineVoList

                viewModel.fieldsLiveData.value?.let {
                    priceUnitMaps[it.mAssetType] = tickerInfo
                    it.mPositionMap = priceUnitMaps
                    Logger.log("option_PlaceOptionOrderFragmentV3 Rolling", "323 viewModel.updateFieldsObj(mFieldsObj)")
                    viewModel.updateFieldsObj(it)
                }

                //多腿不支持跳价
                val priceUnitList = if ((optionStrategyViewModel.getOptionLegList(false)?.size ?: 0) > 1 || viewModel.isOptionRolling) {
                    // The form gets tick units only for a single leg that is not part of a roll.
                    // For example, two legs give null, while one leg gives the tick list. A null
                    // leg list counts as size 0 and also gets the tick list.
                    null
                } else {
                    orderInfo?.tickerPriceDefineVoList
                }
                binding.formFieldsLayout.setTickerPriceUnit(priceUnitList)
                binding.descContentLayout.setData(orderInfo)
            }

            // The preview dialog opens whenever the head view model reports true. Any other value
            // is ignored.
            normalHeadViewModel.chartVisibilityLive.observeSafe(viewLifecycleOwner) { isFragmentShow ->
                if (isFragmentShow == true) {
                    showOrderPreview()
                }
            }

            // Only a true dismiss event sends the order-click report, using the label that
            // submitOrder recorded.
            placeOrderEventViewModel.dismissEvent.observe(viewLifecycleOwner) {
                if (it) {
                    reportOrderClick(placeOrderEventViewModel.orderActionLabel)
                }
            }

        }.onFailure { it.printStackTrace() }
    }

    /**
     * Fills the form from the current field object and sets the contract multiplier from the first
     * leg, skipping a blank multiplier. It then refreshes the premium area and the leg-in tips.
     */
    fun initFormFields() {
        val formFieldsLayout = binding.formFieldsLayout
        viewModel.fieldsLiveData.value?.let {
            formFieldsLayout.fillFields(it)
            formFieldsLayout.refreshViews()
        }
        OptionStrategyManager.getFirstOptionLeg(optionStrategyViewModel.getStrategy(), optionStrategyViewModel.getOptionLegList(false))?.quoteMultiplier?.let {
            if (it.isNotBlank()) {
                formFieldsLayout.setQuantityContractsMultiplier(it)
            }
        }
        refreshDescLayout()
        tradeHelper.refreshTips()
    }

    /**
     * The isRegistered check matters because registering the same subscriber twice with the
     * default EventBus throws.
     */
    override fun onResume() {
        super.onResume()
        checkOrderGuide()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregisters so chart events do not reach the page while it is in the background, then clears
     * the cached option data for the ticker. If tickerInfo is null, the method stops before
     * touching the cache.
     */
    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        val tickerManager = TickerManager.getInstance()
        val tickerId = optionStrategyViewModel.tickerInfo ?: return
        tickerManager.getOptionTicker(tickerId).clearOptionCache()
    }


    override fun onPriceClick(price: String?) {
        binding.formFieldsLayout.setLimitPrice(price)
    }

    /**
     * The view model reads the layout first, so the buying-power request below is built from the
     * new values. Action changes also restyle the button and the strategy view, and quantity
     * changes are mirrored in the header.
     */
    override fun onFieldChanged(type: OptionFormFieldsLayout.ChangeType?) {
        viewModel.onFormFieldChanged(type, binding.formFieldsLayout)
        refreshBuyingPower()
        when (type) {
            OptionFormFieldsLayout.ChangeType.ACTION -> {
                updateSubmitButton()
                binding.formFieldsLayout.updateStrategyView(optionStrategyViewModel.getStrategy())
            }
            OptionFormFieldsLayout.ChangeType.QUANTITY -> {
                binding.headView.setQuantity(viewModel.fieldsLiveData.value?.mQuantity)
            }
            else -> {}
        }
        binding.descContentLayout.setOptionInfo(viewModel.fieldsLiveData.value)
        refreshDescLayout()
    }

    override fun onContainerAttached(orderView: ChartTradeOrderView) {
        // Moves the chart content 26dp down inside the attached order view.
        orderView.chartContentMarginTop = 26.dpToPx()
    }

    /**
     * The stock quote view is the anchor given to the chart order view.
     */
    override fun getAnchorView(): View = binding.stockQuoteView

    /**
     * 图表的滑动状态，这里需要更改滑动开关
     */
    @Subscribe
    fun onEvent(state: ScrollState?) {
        // When the chart takes the scroll gesture, pull-to-refresh and the page scroll are turned
        // off, and they are turned back on when it releases it.
        if (state == null) {
            return
        }
        binding.refreshLayout.setEnabled(!state.enabled)
        binding.scrollView.setEnabled(!state.enabled)
    }

    /**
     * 点击K线图的买/卖，这里需要选择对应的交易
     */
    @Subscribe
    fun onEvent(event: ChartTradeEvent?) {
        if (event == null) {
            return
        }
        // A buy on the chart sets BUY, anything else sets SELL, and the event price is applied as
        // the limit.
        val action = if (event.isBuy) "BUY" else "SELL"
        binding.formFieldsLayout.applyActionAndLimit(action, event.price)
    }

    /**
     * Reports the strategy click when a strategy is set. It returns without a dialog if the leg
     * list or the field object is null, then picks one of three dialogs: leg-in, rolling, or the
     * normal preview.
     */
    open fun showOrderPreview() {
        val operationStrategy = optionStrategyViewModel.getStrategy()
        if (!operationStrategy.isNullOrBlank()) {
            TalvidorReportManager.reportPageWithExtra("Option_trade", "click_strategy", ReportParams.from("strategy", optionStrategyViewModel.getStrategy()))
        }
        val strategySymbol = optionStrategyViewModel.getOptionLegList() ?: return
        val fieldsObj = viewModel.fieldsLiveData.value ?: return
        val legInViewModel = activity?.getViewModel(OptionLegInViewModel::class.java)
        // Leg-in mode requires both an activity-scoped leg-in view model and a non-null leg list.
        // Without an activity, the normal or rolling path is taken.
        val hasLegInFlag = if (legInViewModel != null && legInViewModel.legs != null) {
            true
        } else {
            false
        }
        if (hasLegInFlag) {
            val fragment = OptionLegInPreviewDialogFragment()
            // Fills the leg-in dialog's arguments with the same quote, order and leg values that
            // the other two branches pass to newInstance.
            fragment.arguments = fragment.arguments.orElse(Bundle()).also { bundle ->
                OptionPreviewAndSwitchDialogFragmentLauncher.addBundleParams(
                        bundle,
                        optionStrategyViewModel.tickerInfo,
                        optionStrategyViewModel.getTickerType(),
                        optionStrategyViewModel.getPrice(),
                        fieldsObj.mOptionAction,
                        orderHelper.calculatePrice(),
                        optionStrategyViewModel.getStrategy(),
                        accountViewModel?.data?.value,
                        ArrayList(strategySymbol),
                        fieldsObj.mQuantity,
                        fieldsObj.mOrderType)
            }
            fragment.show(childFragmentManager, "OptionLegInPreviewDialogFragment")
        } else if (viewModel.isOptionRolling) {
            // Copies the live option bean onto the first option leg before the legs are passed to
            // the rolling preview.
            bindTickerOptionBean(optionStrategy, strategySymbol)
            val fragment = OptionPreviewAndSwitchDialogFragmentLauncher
                    .newInstance(
                            optionStrategyViewModel.tickerInfo,
                            optionStrategyViewModel.getTickerType(),
                            optionStrategyViewModel.getPrice(),
                            fieldsObj.mOptionAction,
                            orderHelper.calculatePrice(),
                            optionStrategyViewModel.getStrategy(),
                            accountViewModel?.data?.value,
                            ArrayList(strategySymbol),
                            fieldsObj.mQuantity,
                            fieldsObj.mOrderType,
                            true,
                            false,
                            "",
                            viewModel.isOptionRolling
                    )
            fragment.show(childFragmentManager, "OptionPlaceOrderDialogFragment")
        } else {
            val fragment = OptionPreviewAndSwitchDialogFragmentLauncher
                    .newInstance(
                            optionStrategyViewModel.tickerInfo,
                            optionStrategyViewModel.getTickerType(),
                            optionStrategyViewModel.getPrice(),
                            fieldsObj.mOptionAction,
                            orderHelper.calculatePrice(),
                            optionStrategyViewModel.getStrategy(),
                            accountViewModel?.data?.value,
                            ArrayList(strategySymbol),
                            fieldsObj.mQuantity,
                            fieldsObj.mOrderType)
            fragment.show(childFragmentManager, "OptionPlaceOrderDialogFragment")
        }

    }

    /**
     * 检查并提出条件展示引导提示
     */
    private fun checkOrderGuide() {
        // The guide is shown only when account data exists and the AB test enables it for that
        // account.
        val accountInfo = accountViewModel?.data?.value
        if (accountInfo == null || !BrokerABTestManager.getInstance().isGuideEnabled(accountInfo)) return

        postAction(check = true) {
            // The != false check also stops when activity is null, not just when it is finishing.
            if (activity?.isFinishing != false) {
                return@postAction
            }
            val anchor = binding.formFieldsLayout.findViewById<View>(R.id.order_type_select) ?: return@postAction
            val positions = IntArray(2)
            anchor.getLocationOnScreen(positions)
            // The popup point sits inside the anchor's bottom-right corner. For example, an anchor
            // at (100, 500) that is 200 by 40 pixels gives (300 − 32dp, 540 − 12dp). The config
            // name is handed to the popup together with the text and arrow settings.
            TextBubblePopup(requireContext())
                    .setTextResource(R.string.User_Guide_Notes_1013)
                    .setArrowDirection(ArrowPopupHelper.ArrowDirection.TOP)
                    .setConfigName("slp_had_show_guide")
                    .showAt(
                            anchor, Point(
                            positions[0] + anchor.width - 32.dpToPx(),
                            positions[1] + anchor.height - 12.dpToPx()
                    )
                    )
        }
    }


    /**
     * Changes the shared field object in place, setting the action resolved from the new strategy
     * and the strategy name. It pushes the object back and rebinds the form, then refreshes buying
     * power, the button and the premium area, and reloads NBBO legs the same way refreshPageData
     * does.
     */
    private fun onOptionStrategyChanged(optionStrategyBean: OptionStrategyBean) {
        viewModel.fieldsLiveData.value?.also {
            it.mOptionAction = viewModel.resolveOptionAction(optionStrategyBean)
            Logger.log("option_PlaceOptionOrderFragmentV3 Rolling", "573 handleUserChangeOption OptionFieldsObj==>${it.mOptionStrategy},new ${optionStrategyBean.strategy}")
            it.mOptionStrategy = optionStrategyBean.strategy
            viewModel.updateFieldsObj(it)

            binding.formFieldsLayout.bindFields(it)
        }
        refreshBuyingPower()
        updateSubmitButton()
        refreshDescLayout()

        optionStrategyViewModel.tickerInfo?.let { tickerId ->
            if (viewModel.isOptionRolling) {
                nbboViewModel.loadFromLegs(tickerId, viewModel.rollingOptionLegs)
            } else {
                nbboViewModel.loadFromLegs(tickerId, optionStrategyBean.optionLegList)
            }
        }
    }

    private fun updateSubmitButton() {
        runCatching {
            val btnVb = binding.submitButton

            // Combined and rolling orders show the generic order text with the reset style. Other
            // orders show a side-specific label and style. A null action leaves the button
            // unchanged, and any exception is printed rather than thrown.
            when {
                viewModel.isCombinedOrdersSet -> {
                    btnVb.setText(R.string.Buy_Sell_Order_1011)
                    btnVb.resetStyle()
                }
                viewModel.isOptionRolling -> {
                    btnVb.setText(R.string.Buy_Sell_Order_1011)
                    btnVb.resetStyle()
                }
                else -> {
                    viewModel.fieldsLiveData.value?.let {
                        val optionAction = it.mOptionAction ?: return@let
                        btnVb.text = TradeOrderUtils.getSideText(requireContext(), optionAction)
                        btnVb.setOrderActionStyle(optionAction)
                    }
                }
            }
        }.onFailure { it.printStackTrace() }
    }

    /**
     * True for every order that is not a combined order. A combined order qualifies only when its
     * master can be modified and the type is not MKT. For example, a modifiable combined LMT order
     * gives true, while a combined MKT order gives false.
     */
    private fun shouldShowTradingPower(): Boolean {
        // 组合单时
        val allowedByCombineMode =
                !viewModel.isCombinedOrdersSet || (viewModel.fieldsLiveData.value?.isComboOrderMasterCanModify == true && viewModel.fieldsLiveData.value?.mOrderType != "MKT")
        return allowedByCombineMode
    }

    /**
     * When trading power is shown, the premium total and direction are set and the day-trade count
     * is shown. Otherwise only the day-trade count is hidden.
     */
    private fun refreshDescLayout() {
        if (shouldShowTradingPower()) {
            binding.descContentLayout.setPremiumData(viewModel.getTotalAmount(), viewModel.getOptionDirection())
            binding.descContentLayout.setDayTradeLeftVisible(true)
        } else {
            binding.descContentLayout.setDayTradeLeftVisible(false)
        }
    }

    /**
     * 根据 field obj 更新购买力等
     */
    private fun refreshBuyingPower() {
        // Does nothing when trading power is hidden or the request cannot be built. The result
        // arrives later through descriptionLiveData.
        if (!shouldShowTradingPower()) {
            return
        }

        val optionOrderPreview = orderHelper.buildRequest(true)

        optionOrderPreview?.let { preview ->
            viewModel.forwardRequest(preview)
        }
    }

    protected fun submitOrder(isModify: Boolean) {
        // Validation has to pass before anything is marked or sent, so an invalid form leaves
        // every view model untouched.
        if (!binding.formFieldsLayout.checkAndValidate()) {
            return
        }

        formFieldsCheckViewModel.markCanPlaceOrder()
        orderHelper.placeOrder(isModify)
        // The direction is stored so that the later dismiss event can report which action the user
        // took.
        placeOrderEventViewModel.orderActionLabel = optionStrategyViewModel.getStrategyDirection()
    }

    /**
     * 下拉刷新时重新拉取各项数据
     */
    private fun resetSubscriptions() {
        // Pull-to-refresh sends the operation-message, buying-power, underlying and option
        // requests again, and reloads the NBBO panel and the header. The spinner stops when
        // DATA_LOADED arrives or when its 2000 ms cap runs out.
        operationMessageViewModel.submitOperation()
        refreshBuyingPower()
        optionStrategyViewModel.tickerRealTimeRef?.get()?.refresh()
        optionStrategyViewModel.tickerOptionRealTimeRef?.get()?.refreshHttpData(true)
        binding.optionNbboView.reload()
        userAccountViewModel.pauseOrderInfoTask()
        binding.headView.refresh()
    }

    private fun showOpraDetails() {
        kotlin.runCatching {
            // Nothing happens if the subscription service is not registered, and failures are only
            // printed.
            val subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService::class.java)
            subscriptionService?.showProductDetails(requireContext(), "opra-derivative")
        }.onFailure { it.printStackTrace() }
    }

    private fun hideOperationMessage() {
        binding.rlOperationMsgContainer.removeAllViews()
        binding.flOperationMsgContainer.visibility = View.GONE
    }

    /**
     * Without a context nothing changes. Otherwise the container is cleared first, so at most one
     * message view is shown, and the view's close callback hides the container again.
     */
    private fun applyOperationMessage(operationMessage: OperationMessage) {
        context?.let {
            binding.flOperationMsgContainer.visibility = View.VISIBLE
            binding.rlOperationMsgContainer.removeAllViews()
            ServiceRegistry.getInstance().getService(OperationService::class.java)?.let { service ->
                val messageView: AbstractOperationMessageView = service.createMessageView(it, {

                    hideOperationMessage()
                }, operationMessage)
                binding.rlOperationMsgContainer.addView(messageView)
                // The view is marked selected and focusable right after it is added.
                messageView.isSelected = true
                messageView.isFocusable = true
            }
        }
    }

    /**
     * Account and order-type settings are copied into the field object only when both it and the
     * account are present. The description setup, the buying-power refresh and the
     * operation-message request run even for a null account, and the order-info task starts once a
     * context is available.
     */
    private fun onAccountInfoChanged(accountInfo: AccountInfo?) {
        val fieldsObj = viewModel.fieldsLiveData.value
        if (fieldsObj != null && accountInfo != null) {
            fieldsObj.setAccountInfo(accountInfo)
            OrderTypeUtils.initOptionOrderConfig(accountInfo, fieldsObj, viewModel.isOptionRolling)
        }
        viewModel.initDescription(accountInfo)
        refreshBuyingPower()
        accountInfo?.let {
            val tickerId = OptionStrategyManager.getFirstOptionLeg(optionStrategyViewModel.getStrategy(), optionStrategyViewModel.getOptionLegList())?.tickerId
            binding.descContentLayout.bindData(it.brokerId, viewModel.fieldsLiveData.value, tickerId)
            // Chart orders are shown for the account's broker on the option ticker.
            TickerManager.getInstance().getOptionTicker(optionStrategyViewModel.tickerInfo).showChartOrder(it.brokerId)
        }
        operationMessageViewModel.submitOperation()
        userAccountViewModel.accountInfo = accountInfo

        context?.let {
            userAccountViewModel.startOrderInfoTask(it)
        }
    }

    private fun handleRequestState(optionPreviewResult: OptionPreviewResult?) {
        // Restricted accounts and pages that are not leg-out ignore the result. Otherwise the
        // sellable quantity, which may be null, is passed to the form.
        if (TradeHelper.isRestrictedAccount(accountViewModel?.data?.value)) return
        val isFromLegIn = viewModel.isLegOutFlag()
        if (!isFromLegIn) return
        binding.formFieldsLayout.applyQuantityFromInput(optionPreviewResult?.canSellQuantity)
    }

    /**
     * Looks for the first option-type leg, finds the bean leg with the same ticker id, and copies
     * that leg's option bean onto it. For example, legs [stock, option 11] with a bean containing
     * ticker 11 give option 11 the bean's data. Without a matching leg nothing changes.
     */
    private fun bindTickerOptionBean(
            optionStrategyBean: OptionStrategyBean?,
            strategySymbol: List<OptionLeg>
    ) {
        optionStrategyBean ?: return


        val legInCodeList = strategySymbol.filter { it.isOption() }

        val tickerId = if (legInCodeList.isNotEmpty()) {
            legInCodeList[0].tickerId
        } else {
            null
        }

        tickerId?.let {
            val optionInfo = optionStrategyBean.optionLegList?.filter { leg ->
                leg.tickerId == tickerId
            }?.takeIf { it.isNotEmpty() }
            optionInfo?.let {
                legInCodeList[0].tickerOptionBean = optionInfo[0].tickerOptionBean
            }
        }

    }

    /**
     * Collects the page's display state into one report event. Any failure inside is printed and
     * the report is skipped.
     */
    private fun reportOrderClick(orderDirection: String?) {
        kotlin.runCatching {

            val optionStrategyBean = optionStrategyViewModel.buildOptionStrategy()

            val strategy = optionStrategyBean ?: return
            val strategySymbol = strategy.optionLegList ?: return
            val firstLegInfo = OptionStrategyManager.getFirstOptionLeg(
                    optionStrategyViewModel.getStrategy(),
                    strategySymbol
            )
            firstLegInfo ?: return
            // These ViewModelProvider calls use the same owners and default keys as the delegated
            // properties, so they return the same head and NBBO instances the page already uses.
            val headVm = ViewModelProvider(this).get(OptionPlaceOrderNormalHeadViewModel::class.java)
            val nbboVm = activity?.let { ViewModelProvider(it).get(OptionNbboViewModel::class.java) } ?: return
            val stockQuoteVm = ViewModelProvider(this).get(StockQuoteViewModel::class.java)
            //将TickerId拼接成字符串
            val tickerIds = StringBuilder()
            // Joins the leg ticker ids and then drops the trailing comma. For example, legs 11 and
            // 22 give "11,22," and then "11,22".
            strategySymbol.forEach { leg -> tickerIds.append(leg.tickerId).append(",") }
            val tickerIdsString = tickerIds.subSequence(0, tickerIds.length - 1).toString()
            // Unset or false LiveData values count as hidden, collapsed or not shown. A hidden
            // chart is reported as the literal text "null".
            val optionQuotes = if (headVm.tickerInfoVisible.value == true) {
                "Y"
            } else {
                "N"
            }
            val optionChartScale = if (headVm.chartEnabled.value == true) {
                if (headVm.chartIconOpen.value == true) {
                    "open"
                } else {
                    "narrow"
                }
            } else {
                "null"
            }

            val orderScale = if (nbboVm.bboDetailsVisibleLiveData.value != true) {
                "best"
            } else {
                "detail"
            }
            val optionKLine = if (stockQuoteVm.combinedChartState.value == true) {
                "Y"
            } else {
                "N"
            }

            val stockChartScale = if (stockQuoteVm.stockChartEnabled.value == true) {
                if (stockQuoteVm.stockChartIconOpen.value == true) {
                    "open"
                } else {
                    "narrow"
                }
            } else {
                "null"
            }
            val optionChartTimeGranularity = if (headVm.tickerInfoVisible.value == true) {
                // Saved time-range codes map to the labels listed here, and any other code is
                // reported as Unknown.
                when (ChartUtils.loadTimeRange()) {
                    101 -> "1D"
                    102 -> "5D"
                    301 -> "Daily"
                    302 -> "Weekly"
                    311 -> "1Min"
                    312 -> "5Min"
                    else -> {
                        "Unknown"
                    }
                }
            } else {
                "null"
            }

            val stockChartTimeGranularity = if (stockQuoteVm.combinedChartState.value == true) {
                // The stock chart uses its own saved time range with the same code-to-label table.
                when (ChartUtils.loadTradeMagicTimeRange()) {
                    101 -> "1D"
                    102 -> "5D"
                    301 -> "Daily"
                    302 -> "Weekly"
                    311 -> "1Min"
                    312 -> "5Min"
                    else -> {
                        "Unknown"
                    }
                }
            } else {
                "null"
            }

            // The event is logged under the V2 page name with the Classic page style, and the
            // symbol comes from the strategy's first option leg.
            TalvidorReportManager.reportPageWithExtra("PlaceOptionOrderActivityV2", "order", ReportParams.from("Symbol", firstLegInfo.unSymbol).apply {
                addKeyMap("TickerId", tickerIdsString)
                addKeyMap("Button", orderDirection)
                addKeyMap("OrderPageStyle", "Classic")
                addKeyMap("OptionType", strategy.direction)
                addKeyMap("OptionExpireDate", strategy.expireDate)
                addKeyMap("OptionExercisePrice", strategy.strikePrice)
                addKeyMap("Strategy", strategy.strategy)
                addKeyMap("ShowOptionQuotes", optionQuotes)
                addKeyMap("OptionChartScale", optionChartScale)
                addKeyMap("OrderScale", orderScale)
                addKeyMap("ShowUnderlyingChart", optionKLine)
                addKeyMap("StockChartScale", stockChartScale)
                addKeyMap("OptionChartTimeGranularity", optionChartTimeGranularity)
                addKeyMap("StockChartTimeGranularity", stockChartTimeGranularity)
            })
            return
        }.onFailure { it.printStackTrace() }
    }


}
