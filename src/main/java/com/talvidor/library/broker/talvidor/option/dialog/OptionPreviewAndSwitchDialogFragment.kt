/*
 * Shows a bottom-sheet dialog that previews an option strategy and lets the user switch its
 * strategy, direction, call/put, strike step and expiration, then passes the resulting strategy to
 * dismissListener when the dialog closes. onViewCreated runs in a fixed order: view models are
 * seeded from the public fields, the switch layout is set up from broker checks on accountInfo,
 * and then LiveData observers route the user's choices from switchVM into dialogViewModel. Each
 * non-null value of dialogViewModel.strategyLive reaches handleOptionLegChange. That method pushes
 * the bean into strategyAsyncViewModel and refreshes the header, strike steps, greeks and chart.
 * When its legs differ from those strategyAsyncViewModel holds, it rebuilds a bean from sorted
 * legs and waits for one matching realtime update before redrawing. archivesVM is scoped to the
 * activity, while dialogViewModel, switchVM, chartGroupViewModel and lineSegmentViewModel are
 * obtained from this fragment.
 */
package com.talvidor.library.broker.talvidor.option.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.observeSafe
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.option.OptionGreeksCalculator
import com.talvidor.commonmodule.option.rolling.RollingStrategyBuilder
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.viewmodel.OptionArchivesRepositoryViewModel
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel
import com.talvidor.commonmodule.utils.buildCallerLog
import com.talvidor.commonmodule.utils.checkEndlessLoop
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.ui.dialog.showBottomInfoDialog
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.library.broker.common.order.v7.OrderButtonBinder
import com.talvidor.library.broker.talvidor.option.OptionFormFieldsLayout
import com.talvidor.library.broker.talvidor.option.v2.chart.data.helper.LineSegmentViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.OptionStrategyChartGroupViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.OptionSwitchViewModel
import com.talvidor.library.broker.talvidor.option.view.OptionExpireDateIntervalData
import com.talvidor.library.broker.talvidor.option.view.OptionExpirationSelectData
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogOptionPreviewAndSwitchBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.util.TradeOrderUtils
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.logging.Logger2

/**
 * Open so that subclasses can override initViewModels, refreshGreeks, handleOptionLegChange,
 * updateHeader, getDefaultPriceForLeg and isEditable. The fragment itself is given to
 * optionChartAllSwitchLayout.setListener, but its field-change callback does nothing.
 */
open class OptionPreviewAndSwitchDialogFragment : AppBottomDialogFragment<DialogOptionPreviewAndSwitchBinding>(),
    OptionFormFieldsLayout.FieldChangeListener {

    /**
     * Holds the dialog's current strategy (strategyLive), leg list, selected strategy, name and
     * error codes. Its archivesRepository is filled with archivesVM in initViewModels, and the
     * observers read it back from there.
     */
    protected val dialogViewModel: OptionPreviewAndSwitchDialogViewModel by viewModels()

    /**
     * Holds the switcher state (fields, buy/sell action, call/put, strike step, expiration and
     * interval), and each of its LiveData is forwarded to dialogViewModel in observeViewModels.
     */
    protected val switchVM: OptionSwitchViewModel by lazy {
        this.getViewModel(OptionSwitchViewModel::class.java, "") { OptionSwitchViewModel() }
    }

    /**
     * Obtained from the activity, and its factory reads tickerId at first access, so tickerId has
     * to be set before anything touches this property.
     */
    protected val archivesVM: OptionArchivesRepositoryViewModel by lazy {
        requireActivity().getViewModel(OptionArchivesRepositoryViewModel::class.java, "") {
            OptionArchivesRepositoryViewModel(tickerId)
        }
    }

    /**
     * The strategy this view model holds on dismiss is what dismissListener receives, so every
     * applyStrategyBean call below changes the dialog's result.
     */
    protected val strategyAsyncViewModel: OptionStrategyAsyncViewModel by lazy {
        OptionStrategyAsyncViewModel.create(
            this, "create OptionStrategyAsyncViewModel from OptionPreviewAndSwitchDialogFragment", false
        )
    }

    protected val chartGroupViewModel: OptionStrategyChartGroupViewModel by viewModels()

    protected val lineSegmentViewModel: LineSegmentViewModel by viewModels()

    var tickerId = ""

    /**
     * Passed as the underlying step to the chart group and to every chart update, and defaults to
     * "1" when the caller sets nothing.
     */
    var strikePriceStep = "1"

    var strategyType: String? = null

    var tradeChannel: String? = null

    var pendingValue: String? = null

    /**
     * Preset price, used by getDefaultPriceForLeg only while the shown legs still have the same
     * ticker-id key as optionLegs.
     */
    var defaultPrice: String? = null

    var direction: String? = null

    var accountInfo: AccountInfo? = null

    /**
     * The legs the dialog opened with. They seed dialogViewModel and serve as the reference key
     * for the preset price and for the rolling price.
     */
    var optionLegs: ArrayList<OptionLeg>? = null

    /**
     * When this equals "MKT", refreshGreeks redraws the whole chart group, and
     * getDefaultPriceForLeg skips the preset price.
     */
    var orderType: String? = null

    var expireDateInterval = ""

    /**
     * When true, setupSwitchLayout locks the switchers after configuring them.
     */
    var needsRefresh: Boolean = false

    var isCustomMode: Boolean = false

    /**
     * Turns the title row into a tips icon and makes getDefaultPriceForLeg use the rolling price.
     */
    var showTips: Boolean = false

    /**
     * Called from onDismiss with the strategy held by strategyAsyncViewModel, which may be null.
     */
    var dismissListener: StrategyListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passes the fragment to OptionPreviewAndSwitchDialogFragmentLauncher before any view
        // model work begins.
        OptionPreviewAndSwitchDialogFragmentLauncher.bind(this)

        // The view models are seeded before the observers are registered, so the observers and the
        // layout setup read a strategy that already exists.
        initViewModels()
        setupSwitchLayout()
        observeViewModels()
        observeStrategyOnly()
        reportPageView()
    }

    private fun reportPageView() {
        TalvidorReportManager.reportPageView(
            "OptionOrderAnalyze", SuperBaseActivity.lastPageName, null
        )
    }

    /**
     * Builds the initial strategy in dialogViewModel from tickerId, defaultPrice, direction and
     * optionLegs, then mirrors it into switchVM and sets up the chart. strategyAsyncViewModel is
     * filled from the dialog's selection only when it holds no legs yet. Finally it is linked into
     * dialogViewModel, and getDefaultPriceForLeg reads it back through getStrategyAsyncViewModel.
     */
    open fun initViewModels() {
        //初始化dialog
        dialogViewModel.archivesRepository = archivesVM
        // initStrategy has to run before strategyLive.value is read in the switchVM.updateStrategy
        // call below, or switchVM would get no strategy.
        dialogViewModel.initStrategy(tickerId, defaultPrice, direction, optionLegs)
        //初始化策略
        switchVM.stockSymbol = strategyAsyncViewModel.symbol
        switchVM.stockTickerType = strategyType
        switchVM.updateStrategy(
            archivesVM,
            dialogViewModel.strategyLive.value,
            true,
            isCustomMode,
            expireDateInterval
        )

        chartGroupViewModel.enableChart()
        chartGroupViewModel.setLineSegmentModel(lineSegmentViewModel)
        chartGroupViewModel.setUnderlyingTicker(strikePriceStep)

        val optionLegList = strategyAsyncViewModel.getOptionLegList()
        // A non-empty leg list already held by strategyAsyncViewModel is kept, so the dialog's
        // parameters never overwrite an existing strategy.
        if (optionLegList.isNullOrEmpty()) {
            strategyAsyncViewModel.updateFromParams(
                dialogViewModel.selectedStrategy ?: "",
                dialogViewModel.strategyName ?: "",
                dialogViewModel.optionLegList?.toMutableList()
            )

            strategyAsyncViewModel.updateStrategy(dialogViewModel.strategyName, optionLegs)
        }

        dialogViewModel.setStrategyAsyncViewModel(strategyAsyncViewModel)
    }

    /**
     * Configures the strategy switch layout from accountInfo through TradeHelper broker checks,
     * and binds the submit button when the dialog is not editable.
     */
    fun setupSwitchLayout() {
        binding?.let {
            it.leginScrollView.anchorView = it.bottomButtonLayout
            // isEditable is false unless a subclass overrides it. The submit button is bound only
            // when fieldsLive already holds data, and clicking it dismisses the dialog.
            if (!isEditable) {
                switchVM.fieldsLive.value?.let { optionFieldData ->
                    OrderButtonBinder.bindSubmitButton(it.nextBtn, optionFieldData.mOptionAction) {
                        dismiss()
                    }
                }
            }

            // Accounts that fail isBroker100001 get an empty paper id plus ticker, account and
            // mode data. Accounts that pass get only the paper id.
            if (!TradeHelper.isBroker100001(accountInfo)) {
                it.optionChartAllSwitchLayout.mPaperId = ""
                it.optionChartAllSwitchLayout.mIsSupportSwitchAllStrategy = TradeHelper.isArmsBroker(accountInfo)
                it.optionChartAllSwitchLayout.mAccountInfo = accountInfo
                it.optionChartAllSwitchLayout.mTickerId = tickerId
                it.optionChartAllSwitchLayout.mIsCustomOptionStrategyMode = isCustomMode
            } else {
                it.optionChartAllSwitchLayout.mPaperId = accountInfo?.paperId.toString()
            }
            // Strategy switching is enabled when any one of the five broker checks holds.
            it.optionChartAllSwitchLayout.setEnableSwitchStrategy(
                TradeHelper.isArmsBroker(accountInfo) || TradeHelper.isBroker100001(accountInfo)
                        || TradeHelper.isSingaporeBroker(accountInfo)
                        || TradeHelper.isBroker9(accountInfo)
                        || TradeHelper.isAuBrokerEnabledForAccount(accountInfo)
            )
            // Direction switching is disabled only when the account passes isBroker100001 or the
            // Au check and the direction is also a covered stock. For an Au account with a
            // covered-stock direction both sides are false, so it is disabled; for the same
            // account with any other direction it stays enabled.
            it.optionChartAllSwitchLayout.setEnableSwitchDirection(
                (!TradeHelper.isBroker100001(accountInfo) && !TradeHelper.isAuBrokerEnabledForAccount(accountInfo))
                        || !OptionStrategyManager.isCoveredStock(direction)
            )
            if (needsRefresh) it.optionChartAllSwitchLayout.lockSwitchers()
            // The origin strategy is updated with expireDateInterval only in custom mode or for
            // Au-enabled accounts.
            if (isCustomMode || TradeHelper.isAuBrokerEnabledForAccount(accountInfo)) {
                it.optionChartAllSwitchLayout.updateOriginStrategy(expireDateInterval)
            }
        }
    }

    /**
     * Registers every observer that routes switcher choices to dialogViewModel and redraws the
     * chart, greeks and dialogs. They are bound to viewLifecycleOwner, except the leg-update
     * observer, which uses the fragment.
     */
    fun observeViewModels() {
        binding?.let { binding ->
            binding.optionChartAllSwitchLayout.setListener(this)
            binding.optionChartAllSwitchLayout.setContext(requireContext())
            binding.optionChartAllSwitchLayout.observeViewModel()
            binding.chartView.observeViewModel()
            // If any registration throws, the exception is printed and every observer after it
            // stays unregistered.
            try {
                // A second observer on the same strike-price map further down also refreshes
                // greeks, and observeStrategyOnly adds a third.
                archivesVM.getStrikePriceMapLive().observeSafeOrNull(viewLifecycleOwner) {
                    resetStrikeSteps()
                }

                dialogViewModel.pageStatus.observeSafeOrNull(viewLifecycleOwner) {
                    binding.optionChartAllSwitchLayout.updatePageStatus(it)
                }

                // Each non-null strategy goes to handleOptionLegChange, which drives most of the
                // redraw.
                dialogViewModel.strategyLive.observeSafe(viewLifecycleOwner) {
                    it?.let { strategy -> handleOptionLegChange(strategy) }
                }

                chartGroupViewModel.greeksData.observeSafe(viewLifecycleOwner) {
                    refreshGreeksView()
                }
                chartGroupViewModel.expirationTip.observeSafe(viewLifecycleOwner) {
                    refreshGreeksView()
                }

                switchVM.stockPriceLive.observeSafe(viewLifecycleOwner) { text ->
                    binding.optionChartAllSwitchLayout.binding.strategySwitchLayout.setData(
                        text
                    )
                }

                // After dialogViewModel applies the buy/sell choice, the strategy texts are
                // refreshed with a single-leg flag and side2. Nothing more happens when there is
                // no strategy.
                switchVM.actionLive.observeSafe(viewLifecycleOwner) {
                    Logger.d(TAG, "viewModel handleUserClickBuySell>>>>>> >>>>>>")
                    dialogViewModel.handleUserClickBuySell(it)
                    val strategy = dialogViewModel.strategyLive.value ?: return@observeSafe
                    chartGroupViewModel.updateStrategyTexts(
                        (dialogViewModel.optionLegList?.size == 1), dialogViewModel.side2, strategy.impVol, strategy.delta, strategy.theta
                    )
                }
                switchVM.callOrPutLive.observeSafe(viewLifecycleOwner) {
                    Logger.d(TAG, "viewModel handleUserClickCallPut>>>>>> >>>>>>")
                    dialogViewModel.handleUserClickCallPut(it)
                }
                // If selectStep rejects the step, a message is shown and switchVM is reset to the
                // current strategy after a posted delay of 30, so the switcher goes back to a
                // valid step.
                switchVM.strikePriceStepLive.observeSafe(viewLifecycleOwner) {
                    Logger.d(TAG, "viewModel handleUserChangeStrikePriceStep>>>>>> >>>>>>")
                    val result = dialogViewModel.selectStep(it)
                    if (!result) {
                        DialogHelper.showSimpleDialog(
                            context, "", context?.getString(R.string.GGXQ_Option_Strategy_1001)
                        )
                        dialogViewModel.strategyLive.value?.let { strategy ->
                            ThreadUtils.postAction(30) {
                                switchVM.updateStrategy(
                                    archivesVM,
                                    strategy,
                                    true
                                )
                            }
                        }
                    }
                }

                switchVM.selectedStrategyLive.observeSafe(viewLifecycleOwner) {
                    Logger.d(TAG, "viewModel handleUserChangeOptionLegList>>>>>> >>>>>>")
                    dialogViewModel.handleUserChangeOptionLegList(it)
                }

                // Needs dialogViewModel.archivesRepository. For each new expiration list it
                // reloads the expiration index list for the current strategy and the date list for
                // the current legs.
                archivesVM.expireDateList.observeSafe(viewLifecycleOwner) {
                    val optionStrategy = dialogViewModel.archivesRepository ?: return@observeSafe
                    dialogViewModel.strategyLive.value?.let { bean ->
                        switchVM.loadExpireIndexList(optionStrategy, bean)
                    }
                    switchVM.loadExpireDateList(
                        optionStrategy,
                        dialogViewModel.optionLegList,
                        it,
                        strategyAsyncViewModel.symbol
                    )
                }

                archivesVM.getStrikePriceMapLive().observeSafe(viewLifecycleOwner) {
                    Logger.d(
                        TAG,
                        "optionArchivesRepositoryViewModel load archives finish so greeks strike price stepList is need update"
                    )
                    resetStrikeSteps()
                    refreshGreeksView()
                }

                // The selected expiration is applied with switchVM passed in, so dialogViewModel
                // can update the switcher while handling it.
                switchVM.selectedExpireDateLive.observeSafe(viewLifecycleOwner) {
                    Logger.d(TAG, "viewModel handleUserExpirationSelect>>>>>> >>>>>>")
                    dialogViewModel.handleUserExpirationSelect(switchVM, it)
                }

                // This observer is registered only when archivesRepository is already set, which
                // depends on initViewModels running first.
                dialogViewModel.archivesRepository?.let { optionStrategy ->
                    optionStrategy.getLoadStatusLive().observeSafe(viewLifecycleOwner) {
                        dialogViewModel.updatePageStatus()
                    }
                }

                switchVM.optionSwitchLive.observeSafe(viewLifecycleOwner) {
                    binding.optionChartAllSwitchLayout.binding.switchButtonLayout.setBottomSwitchButtonData(
                        it
                    )
                }

                // Null values are ignored; any other value is passed as an expiration interval to
                // dialogViewModel.
                switchVM.strikeWidthLive.observeSafe(viewLifecycleOwner) {
                    Logger.d(TAG, "viewModel expireDateIntervalSelectData>>>>>> >>>>>>")
                    it?.let { interval -> dialogViewModel.handleUserClickChangeExpireDateInterval(switchVM, interval) }
                }

                // Once the line segment drawing data is built, the chart is refilled from the
                // dialog's current legs.
                lineSegmentViewModel.drawDataLive.observeSafeOrNull(viewLifecycleOwner) {
                    Logger.d(TAG, "lineSegmentViewModel lineSegmentDrawData build finish observe call $lineSegmentViewModel")
                    chartGroupViewModel.updateOptionStrategyChartData(dialogViewModel.optionLegList)
                }
                // Error code 1 shows a message and resets switchVM to the current strategy after a
                // posted delay of 30, hiding the strikes loading indicator at the same time. Code
                // 2 shows a message built from the strike text of the current legs. Any other code
                // is ignored.
                dialogViewModel.errorCode.observeSafe(viewLifecycleOwner) {
                    if (it == 1) {
                        dialogViewModel.strategyLive.value?.let { strategy ->
                            ThreadUtils.postAction(30) {
                                switchVM.updateStrategy(
                                    archivesVM,
                                    strategy,
                                    true
                                )
                                binding.optionChartAllSwitchLayout.binding.strikesSelectLayout.hideLoading()
                            }
                        }
                        DialogHelper.showSimpleDialog(
                            context, "", context?.getString(R.string.GGXQ_Option_Strategy_1001)
                        )
                    } else if (it == 2) {
                        val strikeDate = OptionStrategyManager.buildStrikeText(
                            dialogViewModel.strategyName, dialogViewModel.optionLegList, false
                        )
                        DialogHelper.showSimpleDialog(
                            context, "", context?.getString(R.string.OT_DTXD_2_1030, strikeDate)
                        )
                    }
                }

                // Registered with the fragment as owner rather than viewLifecycleOwner, and every
                // legs update triggers refreshGreeks.
                strategyAsyncViewModel.observeLegsUpdated(this@OptionPreviewAndSwitchDialogFragment,
                    object : SafeObserver<Boolean>() {
                        override fun onDataReceived(isGreeksUpdate: Boolean) {
                            refreshGreeks()
                        }
                    })
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads the strategy from strategyAsyncViewModel and stops when there is none. For the "MKT"
     * order type it redraws the whole chart group; for any other order type it refreshes only the
     * implied volatility, delta and theta texts.
     */
    open fun refreshGreeks() {
        val strategy = strategyAsyncViewModel.fetchStrategyBean(true) ?: return
        if ("MKT" == orderType) {
            chartGroupViewModel.updateStrategyChartGroupView(
                strategyAsyncViewModel, strategy,
                getDefaultPriceForLeg(strategy), strikePriceStep, strategy.quoteMultiplier, tradeChannel, true
            )
        } else {
            chartGroupViewModel.updateStrategyTexts(
                (dialogViewModel.optionLegList?.size == 1),
                dialogViewModel.side2,
                strategy.impVol,
                strategy.delta,
                strategy.theta
            )
        }
    }

    /**
     * Hides the profit/loss view and attaches realtime quotes only for accounts that pass
     * isBroker100001. It also feeds each strike-price map to the chart group with the dialog's
     * current legs, and any exception during registration is printed.
     */
    fun observeStrategyOnly() {
        binding?.let { binding ->
            binding.chartView.hideProfitLossView()
            if (TradeHelper.isBroker100001(accountInfo)) strategyAsyncViewModel.attachRealtime(this)
            try {
                archivesVM.getStrikePriceMapLive().observeSafe(viewLifecycleOwner) { strikePriceMap ->
                    chartGroupViewModel.updateOptionStrikePriceListData(
                        dialogViewModel.optionLegList,
                        strikePriceMap
                    )
                }

            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Subclasses return true to skip the submit-button binding in setupSwitchLayout.
     */
    protected open val isEditable = false

    /**
     * Shows a bottom info dialog with a fixed string, but only while the fragment is attached to a
     * context.
     */
    private fun onTipsClick(anchor: View?) {
        this.context?.let {
            it.showBottomInfoDialog(getString(R.string.Rolling_1021))
        }
    }

    /**
     * Leaves the header unchanged when switchVM has no field data yet. Otherwise the side text and
     * its color come from the field data's option action, and the symbol and expiration come from
     * the bean's title and subtitle.
     */
    protected open fun updateHeader(optionBean: OptionStrategyBean) {
        val optionFieldData = switchVM.fieldsLive.value ?: return
        binding?.let {
            val sideText =
                TradeOrderUtils.getSideText(context, optionFieldData.mOptionAction)
            it.tvAction.text = sideText
            it.tvAction.setTextColor(
                TradeOrderUtils.getSideColorDefault(
                    context,
                    optionFieldData.mOptionAction
                )
            )
            it.tvDisSymbol.text = optionBean.title
            it.tvExpireDate.text = optionBean.subTitle
        }
    }

    /**
     * The title row can be clicked, with an arrow, only for exactly one leg; empty lists and
     * multi-leg lists get neither. When showTips is set, the arrow and click are removed again in
     * every case and the tips icon is shown instead.
     */
    protected fun updateTitleRow(optionLegList: List<OptionLeg>?) {
        binding?.let {
            if (optionLegList.isNullOrEmpty()) {
                it.titleRowLayout.setOnClickListener(null)
                it.titleArrowIcon.visibility = View.GONE
            } else if (optionLegList.size == 1) {
                it.titleArrowIcon.visibility = View.VISIBLE
                it.titleRowLayout.setOnClickListener(titleClickListener)
            } else {
                it.titleArrowIcon.visibility = View.GONE
                it.titleRowLayout.setOnClickListener(null)
            }
            it.amFlag.visibility = if (OptionStrategyManager.isExpireDateTypeOne(
                    optionLegList, dialogViewModel.strategyName
                )
            ) View.VISIBLE else View.GONE
            if (showTips) {
                it.titleArrowIcon.visibility = View.GONE
                it.titleRowLayout.setOnClickListener(null)
                it.itvTips.visibility = View.VISIBLE
                it.itvTips.setOnClickListener { view ->
                    onTipsClick(view)
                }
            }

        }
    }

    /**
     * Opens the detail page of the single leg. It does nothing for zero or several legs, a leg
     * without tickerId, no selected strategy, or a blank or null name. A blank belongTickerId on
     * the leg's bean is overwritten with the selected strategy before jumping. The paper id
     * becomes "" for a null account or a paper id of 0; for example, 0L gives "" and 12L gives
     * "12".
     */
    private val titleClickListener = View.OnClickListener {
        val optionLegList = dialogViewModel.optionLegList
        if (optionLegList.isNullOrEmpty() || optionLegList.size > 1) return@OnClickListener
        val strategyLeg: OptionLeg = optionLegList[0]
        val selectedStrategy: String? = dialogViewModel.selectedStrategy
        val name: String = dialogViewModel.strategyName ?: return@OnClickListener
        if (CollectionUtils.isEmpty(strategyLeg.tickerId) || CollectionUtils.isEmpty(selectedStrategy) || name.isBlank()) return@OnClickListener
        val optionBean: TickerOptionBean? = strategyLeg.tickerOptionBean
        if (optionBean?.belongTickerId.isNullOrBlank()) {
            optionBean?.belongTickerId = selectedStrategy
        }
        val paperId = if (accountInfo == null || accountInfo?.paperId == 0L) "" else accountInfo?.paperId?.toString()
        JumpRouter.jump(
            it, context, ActionCollection.buildOptionLegAction(name, strategyLeg, paperId)
        )
    }

    /**
     * The strikes loading indicator is hidden whether or not the step list update succeeded.
     */
    protected fun resetStrikeSteps() {
        updateStrikePriceStepList()
        Logger.d(TAG, "updateAllStrikePriceStepList result not strikesSelectLayout resetLoadingStatus")
        binding?.optionChartAllSwitchLayout?.binding?.strikesSelectLayout?.hideLoading()
    }

    /**
     * Returns false without touching switchVM when there is no selected strategy, no current
     * strategy, or no first expiration in its legs. Otherwise it looks up the archive date list
     * for the first expiration and returns switchVM's result.
     */
    protected fun updateStrikePriceStepList(): Boolean {
        Logger.log(TAG, "updateAllStrikePriceStepList start")
        val strategy = dialogViewModel.selectedStrategy ?: return false
        val optionStrategyBean = dialogViewModel.strategyLive.value ?: return false
        val expirationInfo = optionStrategyBean.optionLegList?.let {
            OptionStrategyManager.getFirstExpirationInfo(it)
        } ?: return false
        val expirationDate = archivesVM.getDateListForExpireDate(expirationInfo)
        return switchVM.updateStrikePriceStepList(strategy, optionStrategyBean, expirationDate)
    }

    /**
     * Applies a new strategy to every dependent view model and view. It throws when
     * checkEndlessLoop reports a re-entry loop, and for an empty leg list it throws on an emulator
     * but returns silently elsewhere. The bean goes into strategyAsyncViewModel before the strike
     * steps, title, header and switcher are refreshed, so those read the new legs.
     */
    @Throws(RuntimeException::class)
    open fun handleOptionLegChange(it: OptionStrategyBean) {
        Logger2.log(TAG, chartGroupViewModel.formatStackTraceLog("handleUserInitOrChangeOptionLeg"))
        if (checkEndlessLoop(TAG)) {
            Logger2.log(TAG, "checkEndlessLoop return true return")
            throw RuntimeException(buildCallerLog("$TAG RuntimeException RuntimeException call dead circle"))
        }

        val mOptionLegList = it.optionLegList
        if (mOptionLegList.isNullOrEmpty()) {
            Logger2.d(TAG, "517 --->optionLegList.isNullOrEmpty()")
            if (BaseApplication.instance.isEmulator()) {
                throw RuntimeException("handleUserInitOrChangeOptionLeg optionLegList.isNullOrEmpty()")
            }
            return
        }
        strategyAsyncViewModel.applyStrategyBean(it)

        resetStrikeSteps()
        updateTitleRow(it.optionLegList)
        updateHeader(it)

        switchVM.applyStrategy(archivesVM, it, true, isCustomMode, expireDateInterval)

        binding?.nextBtn?.setOrderActionStyle(OptionStrategyManager.getTickerKeyForStrategy(it.optionLegList, it.strategy))
        binding?.chartView?.binding?.chartOptionStrategy?.focusOnLegs(it.optionLegList)
        refreshGreeksView()
        chartGroupViewModel.updateStrategyChartGroupView(
            strategyAsyncViewModel, it, getDefaultPriceForLeg(it),
            strikePriceStep, it.quoteMultiplier, tradeChannel, true
        )
        // Calendar and diagonal strategies also reload their expiration indexes. The expiration
        // gap between legs is shown as the interval selection, and the date list is reloaded with
        // the cached expirations.
        if (OptionStrategyManager.isCalendarOrDiagonal(it)) {
            switchVM.loadExpireIndexList(archivesVM, it)
            val expireDateInterval =
                OptionStrategyManager.getExpireDateInterval(archivesVM, it.optionLegList)
            switchVM.setStrikeWidth(
                OptionExpireDateIntervalData(expireDateInterval.toString(), "").buildDesc(),
                false
            )
            switchVM.loadExpireDateList(
                archivesVM, it.optionLegList, archivesVM.expireDateList.value,
                strategyAsyncViewModel.symbol
            )
        }

        // When leaving a calendar or diagonal strategy for a different kind, the selected
        // expiration is reset to the first expiration of the new legs, and the date list is
        // reloaded.
        val originStrategy = strategyAsyncViewModel.strategyName
        if (OptionStrategyManager.isCalendarOrDiagonalName(originStrategy)
            && !OptionStrategyManager.isCalendarOrDiagonalName(it.strategy)
            && originStrategy != it.strategy
        ) {
            val expirationInfo =
                it.optionLegList?.let { it1 -> OptionStrategyManager.getFirstExpirationInfo(it1) }
            val currentSelectData = OptionExpirationSelectData(expirationInfo, "")
                .buildDefaultListShowStr(strategyAsyncViewModel.symbol)
            switchVM.setSelectedExpireDate(currentSelectData)
            switchVM.loadExpireDateList(
                archivesVM,
                it.optionLegList,
                archivesVM.expireDateList.value,
                strategyAsyncViewModel.symbol
            )
        }
        // Inside this block, it is the current strategyLive value rather than the parameter. When
        // its legs match the legs strategyAsyncViewModel holds, nothing more is done.
        dialogViewModel.strategyLive.value?.let {
            if (OptionStrategyManager.hasSameLegs(
                    it.optionLegList, strategyAsyncViewModel.getOptionLegList(false)
                )
            ) {
                Logger.d(
                    TAG,
                    "is same optionLegList preview dialog and activity"
                )
                return
            }
            // The legs are rebuilt from a sorted copy through the strategy template, and each leg
            // is recreated from its option bean, or, for a stock leg, from its realtime quote and
            // lot size, so the new bean shares no leg objects with the dialog's bean.
            val sortedOptionLegList =
                OptionStrategyManager.getSortedLegsByStrategy(it.strategy, it.optionLegList)
            var reAbtain: OptionStrategyBean = OptionStrategyManager.getStrategyByName(it.strategy)
                .createFromLegs(sortedOptionLegList?.toList())
            reAbtain.optionLegList = reAbtain.optionLegList?.map { leg: OptionLeg ->
                if (leg.isOption) {
                    OptionLeg(leg.tickerOptionBean, leg.action, leg.gravity)
                } else {
                    OptionLeg(leg.tickerRealtimeV2, leg.action, leg.gravity, leg.quoteLotSize)
                }
            }
            // The selected strike step and expiration interval from the switch buttons are stored
            // on strategyAsyncViewModel, and both may be null.
            val stockPrice = switchVM.strikePriceButtonLive.value?.selectedData?.item
            strategyAsyncViewModel.strikeStep = stockPrice
            val expireDate = switchVM.expireDateButtonLive.value?.selectedData?.item
            strategyAsyncViewModel.expireInterval = expireDate
            Logger.d(
                TAG,
                "notify optionLegList change from dialog to activity strikePriceStep:${strategyAsyncViewModel.strikeStep}\texpireDateInterval:${strategyAsyncViewModel.expireInterval}"
            )
            // Registered before applyStrategyBean, so its leg-key comparison is made against
            // the legs held before this change.
            registerOptionLegObserver(it)
            strategyAsyncViewModel.applyStrategyBean(reAbtain)
        }
    }

    /**
     * Reports the strategy left in strategyAsyncViewModel, or null, after the dialog closes,
     * whether or not the submit button was used.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onStrategySelected(strategyAsyncViewModel.fetchStrategyBean(false))
    }

    /**
     * Rebuilds greeks from the dialog's expiration options and legs, then refills the strategy
     * chart with the same legs.
     */
    protected fun refreshGreeksView() {
        Logger.log(
            TAG,
            chartGroupViewModel.formatStackTraceLog("updateGreeksView")
        )
        chartGroupViewModel.initGreeksData(
            dialogViewModel.dateOptionList, dialogViewModel.optionLegList
        )
        chartGroupViewModel.updateOptionStrategyChartData(dialogViewModel.optionLegList)
    }

    override fun onFieldChanged(changeType: OptionFormFieldsLayout.ChangeType) {
    }

    /**
     * Always returns false, so field changes are never intercepted.
     */
    fun interceptFieldChange(): Boolean = false

    /**
     * Compares the ticker-id key of the legs strategyAsyncViewModel holds with the key of the new
     * legs. Only when they differ is realTimeObserver attached to the strategy ticker of the
     * realtime reference; if that reference or its target is gone, nothing is attached.
     */
    private fun registerOptionLegObserver(strategyBean: OptionStrategyBean) {
        val optionLegIdKey =
            OptionStrategyManager.buildTickerIdKey(strategyAsyncViewModel.getOptionLegList(false))
        val newOptionLegIdKey = OptionStrategyManager.buildTickerIdKey(strategyBean.optionLegList)
        if (optionLegIdKey == newOptionLegIdKey) {
            Logger.d(TAG, "registerGetOptionLegListDataAfterChange isOptionLegEquals id return")
            return
        }
        Logger.d(
            TAG,
            "registerGetOptionLegListDataAfterChange new register ${strategyBean.optionLegList}"
        )
        strategyAsyncViewModel.optionRealtimeRef?.get()?.strategyTicker?.observe(
            viewLifecycleOwner, realTimeObserver
        )
    }

    /**
     * One-shot listener. It ignores values that are not strategy beans and updates whose leg key
     * differs from the dialog's legs. The first matching update reapplies the dialog's strategy,
     * redraws greeks and chart, and removes the listener.
     */
    private val realTimeObserver = object : SafeObserver<TickerOptionBean>() {
        override fun onDataReceived(strategyTickerRealTimeFromHttp: TickerOptionBean?) {
            if (strategyTickerRealTimeFromHttp !is OptionStrategyBean) return
            val currentOptionLegKey =
                OptionStrategyManager.buildTickerIdKey(strategyTickerRealTimeFromHttp.optionLegList)
            if (currentOptionLegKey !=
                OptionStrategyManager.buildTickerIdKey(dialogViewModel.optionLegList)
            ) {
                Logger.d(
                    TAG,
                    "strategyTickerRealTimeFromHttp optionLegListDataAfterChange optionLegList not equals"
                )
                Logger.d(
                    TAG,
                    "strategyTickerRealTimeFromHttp optionLegListDataAfterChange ${strategyTickerRealTimeFromHttp.optionLegList}"
                )
                Logger.d(
                    TAG,
                    "strategyTickerRealTimeFromHttp optionLegListDataAfterChange ${dialogViewModel.optionLegList}"
                )
                return
            }
            Logger.d(
                TAG,
                "strategyTickerRealTimeFromHttp optionLegListDataAfterChange handle ${strategyTickerRealTimeFromHttp.optionLegList}"
            )
            Logger.d(
                TAG,
                "strategyTickerRealTimeFromHttp optionLegListDataAfterChange handle right ${dialogViewModel.optionLegList}"
            )
            val strategy = dialogViewModel.strategyLive.value ?: return
            strategyAsyncViewModel.applyStrategyBean(strategy)

            this@OptionPreviewAndSwitchDialogFragment.refreshGreeksView()
            chartGroupViewModel.updateStrategyChartGroupView(
                strategyAsyncViewModel,
                strategy,
                getDefaultPriceForLeg(strategy),
                strikePriceStep,
                strategy.quoteMultiplier,
                tradeChannel, true
            )
            strategyAsyncViewModel.optionRealtimeRef?.get()?.strategyTicker?.removeObserver(this)
        }
    }

    /**
     * Picks the price shown for a strategy. The preset branch applies only when the legs match
     * optionLegs by ticker-id key, defaultPrice is not blank and the order type is not "MKT". For
     * example, with defaultPrice "1.20" and a two-leg strategy, realtime data gives the
     * calculator's combined price, while missing realtime data keeps "1.20". A single leg uses the
     * preset while isInit holds; otherwise "BUY" takes the first ask and any other side takes the
     * first bid.
     */
    open fun getDefaultPriceForLeg(strategyBean: OptionStrategyBean): String? {
        return if (OptionStrategyManager.buildTickerIdKey(strategyBean.optionLegList)
            == OptionStrategyManager.buildTickerIdKey(optionLegs)
            && !defaultPrice.isNullOrBlank() && "MKT" != orderType
        ) {
            // In tips mode the first stock leg gets the quote snapshot and the bean recomputes
            // itself, and then the rolling price against optionLegs is returned instead of any
            // preset.
            if (showTips) {
                strategyBean.optionLegList?.filter {
                    it.isStock
                }?.takeIf {
                    it.isNotEmpty()
                }?.get(0)?.setTickerRealtimeV2(dialogViewModel.getStrategyAsyncViewModel()?.quoteSnapshot)
                strategyBean.updateDataBySelf()
                return RollingStrategyBuilder.getInstance().getRollingPrice(optionLegs, strategyBean)
            }
            // without realtime data the preset price is kept
            val strategyTick = strategyBean.buildTickerRealtime(false) ?: return defaultPrice
            if (strategyBean.optionLegList?.size == 1) {
                if (strategyBean.isInit) defaultPrice
                else {
                    if (TextUtils.equals("BUY", strategyBean.side)) strategyTick.askList?.firstOrNull()?.price
                    else strategyTick.bidList?.firstOrNull()?.price
                }
            } else {
                OptionGreeksCalculator.getStrategyPrice(strategyTick)
            }
        } else {
            // Without a usable preset, a single leg gives the first ask for "BUY" or the first bid
            // otherwise, or null when there is no realtime data. Several legs use the calculator's
            // combined price.
            val strategyTick = strategyBean.buildTickerRealtime(false)
            if (strategyBean.optionLegList?.size == 1) {
                if (TextUtils.equals("BUY", strategyBean.side)) strategyTick?.askList?.firstOrNull()?.price
                else strategyTick?.bidList?.firstOrNull()?.price
            } else {
                OptionGreeksCalculator.getStrategyPrice(strategyTick)
            }
        }
    }

    companion object {
        /**
         * Log tag shared by every log call and by the loop check in handleOptionLegChange.
         */
        private const val TAG = "option_0_OptionPreviewAndSwitchDialogFragment"
    }
}
