/*
 * Lets the user create or edit a recurring investment plan for a single ticker or for a wefolio.
 * The host sets the four public properties before the view is created. onViewCreated then fills
 * viewModel.orderRequest from them, builds the views, wires the rows and the submit button,
 * subscribes to quotes and observes the view model. The selection dialogs write back through
 * callbacks such as onFrequencySelected, and each callback updates orderRequest and the matching
 * label together. Buying power arrives through the PlaceOrderInfoCallback methods from
 * placeOrderInfoLoader, which refreshes on a timer between onResume and onPause. Submitting goes
 * through a confirm dialog whose submit action starts observing the plan result.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.QuoteUtils
import com.talvidor.commonmodule.utils.ViewEffectUtils
import com.talvidor.commonmodule.views.edittext.CommonQuantityEditText
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.PadLayoutHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.isTopActivityLandscape
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.dialog.showBottomInfoDialog
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.core.utils.ViewUtils
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.AccountSelectDialogLauncher
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.AverageSelectDialogLauncher
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.BenchmarkSelectDialogLauncher
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.DateSelectDialogLauncher
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.FrequencySelectDialogLauncher
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.PaymentMethodSelectDialog
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.PaymentMethodSelectDialogLauncher
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.RecurringOrderConfirmDialog
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.RecurringOrderConfirmDialogLauncher
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.placeholder.RecurringPlaceholder
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.WeekDay
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.Frequency
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.FundSource
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.IndexType
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.MovingAverageType
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.PriceType
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringDetailInfo
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel.PlaceOrderStateViewModel
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel.RecurringPlaceOrderViewModel
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel.SubmitResult
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.RecurringPlaceOrderFragmentBinding
import com.talvidor.library.trade.funds.talvidor.bank.card.BankCardUtils
import com.talvidor.library.trade.funds.talvidor.account.AccountChangeListener
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.order.common.manager.PlaceOrderInfoCallback
import com.talvidor.library.trade.order.common.manager.PlaceOrderInfoLoader
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ErrorMessageMapper
import com.talvidor.library.tradenetwork.bean.AccountBalance
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.ticker.icon.TickerIconLoader
import com.talvidor.ticker.network.TickerRealTimeSubscriberViewModel
import com.talvidor.wefolio.model.WefolioInfo
import java.math.BigDecimal
import java.math.RoundingMode
import org.greenrobot.eventbus.EventBus
import com.talvidor.commonmodule.R as CommonR
import com.talvidor.core.R as CoreR
import com.talvidor.resource.R as ResourceR

/**
 * Holds one shared mutable object, viewModel.orderRequest, which every row and dialog callback
 * edits and the confirm dialog receives. The fragment-level fields here cache what the request
 * can't hold: the account, the open dialogs and the last quote values.
 */
class RecurringPlaceOrderFragment : AppBaseFragment<RecurringPlaceOrderFragmentBinding, RecurringPlaceOrderViewModel>(), PlaceOrderInfoCallback {
    private var tickerInfo: TickerBase? = null
    private var brokerIdArg: Int? = null
    private var detailInfo: RecurringDetailInfo? = null
    private var wefolioInfo: WefolioInfo? = null
    internal var accountInfo: AccountInfo? = null
    /**
     * The flag is true only for a wefolio without a ticker. Because the loader is lazy, the flag
     * is read on first access, which happens in initOrderRequest or initClickListeners, so the
     * properties must already be set by then.
     */
    internal val placeOrderInfoLoader by lazy { PlaceOrderInfoLoader(wefolioInfo != null && tickerInfo == null) }
    private var paymentDialog: PaymentMethodSelectDialog? = null
    /**
     * Remembers the account the listener was registered with, because updateAccountSelection later
     * replaces accountInfo. Without it, onDestroyView would unregister from a different broker's
     * store.
     */
    private var listenerAccount: AccountInfo? = null
    internal var confirmDialog: RecurringOrderConfirmDialog? = null
    private val placeOrderStateViewModel: PlaceOrderStateViewModel by activityViewModels()
    /**
     * Passed to viewModel.updateInputUnit on every amount change. It uses requireContext, so it
     * may only be touched while the fragment is attached.
     */
    private val unitArray by lazy { requireContext().resources.getStringArray(R.array.fund_input_unit) }
    /**
     * These three hold the last shown quote values, taken from either the pre/post-market fields
     * or the regular fields in updateQuoteDisplay.
     */
    private var lastPrice: String? = null
    private var lastChange: String? = null
    private var lastChangeRatio: String? = null
    /**
     * Scoped to this fragment's own viewModelStore rather than the activity's, so the subscription
     * lives and is cleared with this fragment.
     */
    private val tickerRealTimeViewModel by lazy {
        ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApplication.instance)).get(
            TickerRealTimeSubscriberViewModel::class.java
        )
    }

    /**
     * Dropdown arrow placed after the title when account switching is enabled. Being lazy, it is
     * the same view every time, which is why setupTitleLayout removes it before adding it again.
     */
    private val basketIcon by lazy {
        IconFontTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

            setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.zx001))
            this.text = getString(CoreR.string.icon_zh_xia_la)
            gravity = Gravity.CENTER
        }
    }
    /**
     * Shown after the next-order label and handed to the confirm dialog. It stays "--" until a
     * date loads, or when the date formats to empty.
     */
    private var nextOrderDate: String = "--"

    /**
     * These setters only assign the backing fields. initOrderRequest and initViews read the fields
     * once in onViewCreated, so values set after that don't reach orderRequest or the views.
     */
    var accountTickerInfo: TickerBase?
        get() = tickerInfo
        set(value) {
            this.tickerInfo = value
        }

    var accountBrokerId: Int?
        get() = brokerIdArg
        set(value) {
            this.brokerIdArg = value
        }

    var recurringDetail: RecurringDetailInfo?
        get() = detailInfo
        set(value) {
            this.detailInfo = value
        }

    var wefolioData: WefolioInfo?
        get() = wefolioInfo
        set(value) {
            this.wefolioInfo = value
        }

    /**
     * The order matters. initOrderRequest fills orderRequest, which initViews displays. initViews
     * runs initInvestmentTabs, and that can reset the payment method. initClickListeners then
     * reads planId and paymentMethod to decide which rows stay editable.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initOrderRequest()
        initViews()
        initClickListeners()
        loadTickerQuote()
        observeViewModel()
    }

    private fun initOrderRequest() {
        // Without a broker id or a matching account, this returns early. orderRequest keeps its
        // defaults, accountInfo stays as it was and the loader is not bound to a ticker.
        val brokerId = brokerIdArg ?: return
        accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId) ?: return
        viewModel.orderRequest.apply {
            // -1 marks a missing securities account; the id string is converted to Long.
            this.secAccountId = accountInfo?.secAccountId?.toLong().orElse(-1L)
            this.brokerId = accountInfo?.brokerId.orElse(0)
            // A ticker takes precedence over a wefolio for both the target id and the symbol.
            this.targetId = tickerInfo?.tickerId ?: wefolioInfo?.wefolioId
            this.symbol = tickerInfo?.symbol ?: wefolioInfo?.wefolioName
            this.planId = detailInfo?.planId
            // A wefolio has no ticker, so its currency falls back to the USD id.
            this.currency = CurrencyUtils.getCurrencyCode(tickerInfo?.currencyId.orElse(CurrencyUtils.USD_ID))
            this.tickerType = if (ColorUtils.isCrypto(tickerInfo)) "CRYPTO" else "EQUITY"
            this.isWefolio = tickerInfo == null && wefolioInfo != null

            // When an existing plan is edited, its saved values are copied in. A null frequency or
            // date keeps the request's current value. Any payment value other than the
            // bank-deposit one maps to buying power.
            detailInfo?.let { detail ->
                amount = detail.amount
                frequency = detail.frequency.orElse(frequency)
                frequencyDate = detail.frequencyDate.orElse(frequencyDate)
                paymentMethod = if (detail.paymentMethod == FundSource.BankDepositSource.value) FundSource.BankDepositSource else FundSource.BuyingPowerSource
            }
        }
        placeOrderInfoLoader.bindTicker(context, accountInfo, tickerInfo)
    }

    override fun initViews() {
        initInvestmentTabs()

        actionBar.apply {
            // The title is the account's formatted name, or empty without an account.
            this.appTitleTv.text = getTitleText()

            setMenuText(getFormattedString(R.string.Recurring_Invst_Crt_1064), click = {
                placeOrderStateViewModel.postStateChange()
            })
        }

        binding.sureBtn.applyEmptyStyle()
        ViewUtils.expandTouchArea(binding.amountHelp)
        // The size listener that sets the keyboard tags is attached only when isCnLegacy() is
        // true. Otherwise the tags are never set here.
        val contentLayout = if (BaseApplication.instance?.isCnLegacy().orElse(false)) binding.contentLayout else null
        contentLayout?.setSizeChangeListener { w, h, oldW, oldH -> setScrollTags(w, h, oldW, oldH) }

        // Falls back from the ticker's display symbol to the wefolio name, then to "--".
        binding.tvDisSymbol.text = (tickerInfo?.let { TradeHelper.getDisplaySymbol(it) } ?: wefolioInfo?.wefolioName).orElse("--")

        // The row is clickable for any target, but openWefolioPage navigates only when a wefolio
        // is set.
        binding.tickerLayout.setOnClickListener {
            openWefolioPage(it)
        }

        // A ticker's icon is loaded from its URL, with a locally built icon as placeholder and
        // error image. A wefolio gets a fixed drawable chosen by the current theme.
        context?.let {
            tickerInfo?.let { ticker ->
                val icon = TickerIconLoader.loadIcon(it, ticker.tickerId, ticker.symbol)
                ImageLoader.withContext(it).loadUrl(TickerIconLoader.getIconUrl(ticker.tickerId)).placeholderDrawable(icon).error(icon).into(binding.tickerIcon)
            }
            wefolioInfo?.let {
                if (ThemeUtils.isDarkThemeActive()) {
                    binding.tickerIcon.setImageResource(R.drawable.wefolio_order_basket_dark)
                } else {
                    binding.tickerIcon.setImageResource(R.drawable.wefolio_order_basket_light)
                }
            }
        }

        binding.tvCurrency.text = CurrencyUtils.getCurrencySymbol(viewModel.orderRequest.currency)
        // Only the whole-number part is shown, matching the dot-less input below. For example,
        // "100.50" finds the dot at 3 and shows "100". For ".5" the dot is at 0, takeIf rejects it
        // and the whole text is shown.
        viewModel.orderRequest.amount.let {
            val index = it.indexOf(".").takeIf { dotIndex -> dotIndex > 0 }
            if (index != null) {
                binding.editText.setText(it.subSequence(0, index))
            } else {
                binding.editText.setText(it)
            }
        }
        binding.frequencyTextView.text = viewModel.orderRequest.frequency.text
        binding.dateTextView.text = viewModel.orderRequest.frequencyDate.displayText
        // A daily plan needs no day choice, so the date row is hidden.
        binding.dateSelectGroup.visibility = if (viewModel.orderRequest.frequency is Frequency.DailyFrequency) View.GONE else View.VISIBLE
        setPaymentMethodUi(viewModel.orderRequest.paymentMethod)
        // Shows "--" until loadNextOrderDate delivers a date.
        updateNextTime(null)

        binding.editText.setBold2(true)
        // Together with amountFilter, this keeps the amount entry free of a decimal point.
        binding.editText.setSupportDot(false)
        // Registered after the initial setText above. From then on, each edit goes through
        // onAmountTextChanged into orderRequest.amount.
        binding.editText.setTextChangeCallback { length, editable, textValue -> onAmountTextChanged(length, editable, textValue) }
        binding.editText.setNeedLimitSizeNumberWatch(false)
        binding.editText.filters = arrayOf<InputFilter>(amountFilter)
        // About 100 ms later, the cursor moves to the end of the prefilled amount and the keyboard
        // opens.
        binding.editText.postDelayed({ placeCursorAtEnd(binding.editText) }, 100)
        viewModel.inputUnitData.observeSafe(this) { unit ->
            binding.tvInputUnit.text = unit
            // The unit label row is hidden whenever the unit text is null or blank.
            binding.llInputUnit.visibility = if (unit.isNullOrBlank()) View.GONE else View.VISIBLE
        }

        // The title is clickable only while switching is enabled. Each true emission rebuilds the
        // title layout with the dropdown icon.
        viewModel.getAccountSwitchEnabled(ColorUtils.isCrypto(tickerInfo)).observe(viewLifecycleOwner) {
            actionBar.appTitleTv.isEnabled = it
            if (it) setupTitleLayout()
        }
    }

    /**
     * A property initializer, so it already exists when initViews runs, even though it is declared
     * after it.
     */
    private val amountFilter = AmountInputFilter()

    // Keyboard placement hints for the order keyboard in landscape layouts.
    private fun setScrollTags(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        // In landscape, the tags pin the keyboard to the bottom end with the slide width and the
        // scroll view as content. In portrait, each tag is set to null, which clears values left
        // from an earlier landscape layout.
        val isLand = isTopActivityLandscape()
        val realGravity = when (isLand) {
            true -> Gravity.END or Gravity.BOTTOM
            else -> null
        }
        val realZoom = when (isLand) {
            true -> PadLayoutHelper.getSlideWidth()
            else -> null
        }
        val realFixLand = when (isLand) {
            true -> true
            else -> null
        }
        val realContentView = when (isLand) {
            true -> binding.scrollView
            else -> null
        }
        binding.scrollView.setTag(ResourceR.id.order_keyboard_gravity, realGravity)
        binding.scrollView.setTag(ResourceR.id.order_keyboard_custom_width, realZoom)
        binding.scrollView.setTag(ResourceR.id.order_keyboard_location, realFixLand)
        binding.scrollView.setTag(ResourceR.id.order_keyboard_content_view, realContentView)
        // Asks the edit text to re-apply its keyboard after the tags change.
        binding.editText.refreshKeyboard()
    }

    private fun openWefolioPage(view: View) {
        wefolioInfo?.let {
            val navUrl = ActionCollection.wefolioDetailUrl(it.wefolioId)
            // Opens the wefolio detail page by route URL; nothing happens for a ticker.
            RouteRegistry.navigate(view, view.context, navUrl, "", -1, "", false, "not_add_page")
        }
    }

    /**
     * Stores the raw text as the order amount, refreshes the unit label, shows the hint only for
     * an empty field and recomputes the dynamic range.
     */
    private fun onAmountTextChanged(length: Int, editable: Editable, textValue: String) {
        viewModel.orderRequest.amount = textValue
        viewModel.updateInputUnit(unitArray)
        binding.tvHint.visibility = if (editable.length == 0) View.VISIBLE else View.GONE
        updateAmountRange(textValue)
    }

    private fun placeCursorAtEnd(applyTo: CommonQuantityEditText) {
        applyTo.setSelection(applyTo.text?.length.orElse(0))
        applyTo.showKeyboard()
    }

    /**
     * Runs on first display and again after each account switch, because dynamic support depends
     * on the account. With no account, it returns before any investment type is set.
     */
    private fun initInvestmentTabs() {
        val isTabShow = viewModel.isDynamicRecurringSupported(accountInfo ?: return, tickerInfo)
        binding.dynamicRecurringTabGroup.visibility = if (isTabShow) View.VISIBLE else View.GONE
        // When dynamic plans aren't supported, the plan is forced to the fixed type and no tabs
        // are built.
        if (!isTabShow) {
            onInvestmentTypeSelected(PriceType.FixedPrice())
            return
        }
        val tabs = arrayOf<PriceType>(PriceType.FixedPrice(), PriceType.DynamicPrice())

        // Selects the tab whose value matches the edited plan's type. A new plan has no detail and
        // so gets "FIXED".
        val selectedIndex = tabs.indexOfFirst { it.value == detailInfo?.investmentType.orElse("FIXED") }
        onInvestmentTypeSelected(tabs[selectedIndex])
        // Defaults are the symbol benchmark and the 120 moving average unless the edited plan
        // saved others.
        onBenchmarkSelected(IndexType.createByValue(detailInfo?.benchmark).orElse(IndexType.SymbolIndex()))
        onMovingAverageSelected(MovingAverageType.createByValue(detailInfo?.movingAverage).orElse(MovingAverageType.Avg120Type()))

        val adapter = TabTitleAdapter(tabs, this)

        val commonNavigator = CommonNavigator(context)
        commonNavigator.leftPadding = 0
        commonNavigator.rightPadding = 0
        commonNavigator.adapter = adapter
        // Tab clicks are wired only for a new plan, so an existing plan's investment type can't be
        // changed.
        if (detailInfo == null) {
            adapter.clickListener = TabClickListener(commonNavigator, this, tabs)
        }
        // Highlights the preselected tab without a click.
        commonNavigator.onPageSelected(selectedIndex)
        binding.indicator.navigator = commonNavigator

        // Each dialog opens with the current choice and writes the pick back through the matching
        // on…Selected method.
        binding.benchmarkLayout.setOnClickNotDoubleListener {
            val dialog = BenchmarkSelectDialogLauncher.newInstance(viewModel.orderRequest.benchmark)
            dialog.onBenchmarkSelected = { _, type -> onBenchmarkSelected(type) }
            dialog.showByClassName(childFragmentManager)
        }

        binding.averageLayout.setOnClickNotDoubleListener {
            val dialog = AverageSelectDialogLauncher.newInstance(viewModel.orderRequest.movingAverage)
            dialog.onOptionSelected = { _, type -> onMovingAverageSelected(type) }
            dialog.showByClassName(childFragmentManager)
        }
    }

    private fun initClickListeners() {
        // Routes balance results to onOrderInfoLoaded and onOrderInfoFailed.
        placeOrderInfoLoader.setCallback(this)

        // Pull-to-refresh reloads all data. The spinner stops when the next-order date arrives in
        // observeViewModel.
        binding.refreshLayout.setOnRefreshListener { -> refreshData() }

        binding.amountHelp.setOnClickNotDoubleListener {
            // Both help rows pass an empty click handler, so the link text is colored but does
            // nothing when tapped.
            showLinkedHint(R.string.Recurring_Invst_Crt_1062, R.string.Recurring_Invst_Crt_1073, R.string.Recurring_Invst_Crt_1074) { }
        }

        binding.frequencyHelp.setOnClickNotDoubleListener {
            showLinkedHint(R.string.Recurring_Invst_Crt_1061, R.string.Recurring_Invst_Crt_1069, R.string.Recurring_Invst_Crt_1074) { }
        }

        // The payment method can be chosen only for a new plan. When editing, the row stays fixed
        // and its arrow is hidden.
        if (viewModel.orderRequest.planId.isNullOrEmpty()) {
            binding.paymentLayout.setOnClickNotDoubleListener {
                val dialog = PaymentMethodSelectDialogLauncher.newInstance(
                    viewModel.orderRequest.paymentMethod,
                    viewModel.buyingPower,
                    viewModel.achAccount,
                    viewModel.orderRequest.currency,
                    accountInfo,
                    ColorUtils.isCrypto(tickerInfo),
                    viewModel.isTradableBroker
                )
                dialog.selectionCallback = { method -> setPaymentMethodUi(method) }
                paymentDialog = dialog
                paymentDialog?.showByClassName(childFragmentManager)
            }
        } else {
            binding.paymentIcon.visibility = View.GONE
        }

        // Frequency stays editable for a new plan, or for an edited plan funded from buying power.
        // An edited bank-deposit plan keeps its frequency.
        if (viewModel.orderRequest.planId.isNullOrEmpty() || viewModel.orderRequest.paymentMethod == FundSource.BuyingPowerSource) {
            binding.frequencyLayout.setOnClickNotDoubleListener {
                val dialog = FrequencySelectDialogLauncher.newInstance(
                    viewModel.orderRequest.frequency,
                    viewModel.orderRequest.investmentType == "FIXED"
                )
                dialog.onSelectListener = { frequency -> onFrequencySelected(frequency) }
                dialog.showByClassName(childFragmentManager)
            }
        } else {
            binding.frequencyIcon.visibility = View.GONE
        }

        // The same rule as the frequency row applies to the day-of-schedule row.
        if (viewModel.orderRequest.planId.isNullOrEmpty() || viewModel.orderRequest.paymentMethod == FundSource.BuyingPowerSource) {
            binding.dateLayout.setOnClickNotDoubleListener {
                // The offered days depend on whether the ticker is crypto and on the current
                // frequency.
                val dateList = viewModel.getDateList(ColorUtils.isCrypto(tickerInfo), viewModel.orderRequest.frequency)
                val dialog = DateSelectDialogLauncher.newInstance(viewModel.orderRequest.frequencyDate, dateList)
                dialog.onSelectListener = { date -> onDateSelected(date) }
                dialog.showByClassName(childFragmentManager)
            }
        } else {
            binding.dateIcon.visibility = View.GONE
        }

        binding.sureBtn.setOnClickNotDoubleListener {
            // When this check returns true, the confirm dialog opens with a snapshot of the
            // current state, including nextOrderDate.
            if (viewModel.orderRequest.checkAmountInputInValidate()) {
                val dialog = RecurringOrderConfirmDialogLauncher.newInstance(
                    accountInfo,
                    viewModel.orderRequest,
                    tickerInfo,
                    nextOrderDate,
                    viewModel.achAccount,
                    wefolioInfo
                )
                // The result is observed only after the user submits in the dialog. On dismissal
                // the reference is dropped, so observeOrderResult's dismiss call then does
                // nothing.
                dialog.submitAction = { observeOrderResult() }
                dialog.dismissAction = { confirmDialog = null }
                confirmDialog = dialog
                confirmDialog?.showByClassName(childFragmentManager)
            } else {
                // An empty field shows the hint, so only the hint shakes. Otherwise the field
                // shakes and the hint text, which states the minimum, is shown as a toast.
                if (binding.tvHint.visibility == View.VISIBLE) {
                    ViewEffectUtils.shakeView(binding.tvHint)
                } else {
                    ViewEffectUtils.shakeView(binding.editText)
                    ToastHelper.showToast(binding.tvHint.text.toString())
                }
            }
        }

        // This registration matches the removal in onDestroyView, which uses the same account.
        listenerAccount = accountInfo
        // Registered only when an account was resolved; with no account, no listener is added.
        listenerAccount?.let { AccountStore.forBroker(it.brokerId).addListener(accountChangeListener) }
    }

    /**
     * Reloads balances, the quote, the strategy multipliers, the next-order date and the bank
     * accounts; each result arrives through its own observer or callback.
     */
    internal fun refreshData() {
        placeOrderInfoLoader.refresh()
        tickerRealTimeViewModel.refresh()
        viewModel.loadStrategyMultiplier()
        viewModel.loadNextOrderDate()
        viewModel.loadAchAccounts()
    }

    // The help icon shows on the dynamic tab, whose amounts the help page explains.
    internal fun supportsIndicator(tabs: Array<PriceType>, position: Int) = tabs[position] is PriceType.DynamicPrice

    /**
     * Writes the method into the request first, then updates the labels. For bank deposit, the
     * card name and "type(last four)" are shown, or empty text when no bank account is cached, and
     * its achId goes into the request.
     */
    internal fun setPaymentMethodUi(method: FundSource) {
        viewModel.orderRequest.paymentMethod = method

        if (method == FundSource.BankDepositSource) {
            binding.paymentTextView.text = viewModel.achAccount?.name.orEmpty()
            binding.buyingPowerView.text = viewModel.achAccount?.run {
                "$achTypeName(" + BankCardUtils.getLastFourDigits(this) + ")"
            }.orEmpty()
            viewModel.orderRequest.achId = viewModel.achAccount?.achId
        } else {
            // Buying power carries no bank id, so achId is cleared.
            viewModel.orderRequest.achId = null
            binding.paymentTextView.text = getString(R.string.Recurring_Act_Status_1011)
            updateBuyingPowerText()
        }
    }

    /**
     * Both views are removed first, so repeated calls don't add duplicates. The title is re-added
     * with a 36 dp start margin and 5 dp end padding. The arrow sits right after it, stretched to
     * the bar's height.
     */
    private fun setupTitleLayout() {
        actionBar.removeView(basketIcon)
        actionBar.removeView(actionBar.appTitleTv)

        val width = LinearLayout.LayoutParams.WRAP_CONTENT
        val relativeLayoutParams = RelativeLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)
        relativeLayoutParams.setMargins(36.dpToPx(), 0, 0, 0)
        relativeLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
        actionBar.addView(actionBar.appTitleTv, relativeLayoutParams)

        actionBar.appTitleTv.setPadding(actionBar.appTitleTv.paddingLeft, actionBar.appTitleTv.paddingTop, 5.dpToPx(), actionBar.appTitleTv.paddingBottom)
        actionBar.appTitleTv.gravity = Gravity.CENTER_VERTICAL
        val relativeLayoutParams2 = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        relativeLayoutParams2.addRule(RelativeLayout.END_OF, actionBar.appTitleTv.id)
        relativeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        relativeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        actionBar.addView(basketIcon, relativeLayoutParams2)

        // Tapping either the title or the arrow opens the same account picker.
        val click = View.OnClickListener { view: View -> openAccountSelect(view) }
        actionBar.appTitleTv.setOnClickListener(click)
        basketIcon.setOnClickListener(click)
    }

    private fun openAccountSelect(view: View) {
        // The picker shows the current account and receives a copy of the view model's filtered
        // broker list.
        val dialog = AccountSelectDialogLauncher.newInstance(accountInfo, ArrayList(viewModel.getFilteredBrokers()))
        dialog.onSelectListener = { selected -> updateAccountSelection(selected) }
        dialog.showByClassName(childFragmentManager)
    }

    private fun showLinkedHint(@StringRes textRes: Int, @StringRes titleRes: Int?, @StringRes linkRes: Int, function: (View) -> Unit) {
        // Only the first occurrence of the link text in the body is styled. If the body doesn't
        // contain it, the dialog shows plain text. A null title becomes an empty title.
        val spannableText = getFormattedString(textRes).toSpannable()
        val linkText = getFormattedString(linkRes)

        val clickSpan = ColorClickableSpan(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006), false, function)
        val index = spannableText.toString().indexOf(linkText.toString())
        if (index > -1) {
            listOf(clickSpan).forEach { spannableText.setSpan(it, index, index + linkText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) }
        }
        context?.showBottomInfoDialog(spannableText, titleRes?.let { getFormattedString(it) } ?: "")
    }

    private fun observeOrderResult() {
        // Each submit observes a fresh result from fetchPlanResult. When a result arrives, the
        // confirm dialog and the loading indicator are closed.
        viewModel.fetchPlanResult().observe(viewLifecycleOwner) { result ->
            confirmDialog?.dismiss()
            LoadingDialogManager.dismissLoading()

            if (result.success) {
                // On success, the page leaves 800 ms later through handleSubmitSuccess.
                Handler(Looper.getMainLooper()).postDelayed({ handleSubmitSuccess(result) }, 800)
            } else {
                // On failure, an alert shows the mapped message for the error code. A failure
                // without an error code shows nothing.
                result.errorCode?.let { errorCode ->
                    context?.let { ctx ->
                        ctx.showAlertDialogWithDefaults(getFormattedString(R.string.Android_alarm), ErrorMessageMapper.getErrorMessage(activity, errorCode.code, errorCode.msg))
                    }
                }
            }
        }
    }

    // Editing a plan returns to the caller; a new plan opens its detail page.
    private fun handleSubmitSuccess(result: SubmitResult) {
        // Nothing happens if the fragment no longer reaches an activity. Either way the activity
        // finishes, but a new plan first posts RecurringPlaceholder and opens the detail page only
        // when the response has a plan id.
        context?.findActivity()?.let { hostActivity ->
            if (!viewModel.orderRequest.planId.isNullOrEmpty()) {
                hostActivity.setResult(Activity.RESULT_OK)
            } else {
                result.response?.planId?.let {
                    EventBus.getDefault().post(RecurringPlaceholder())
                    RecurringInvestmentOrderDetailActivityLauncher.startActivity(context, accountInfo, it)
                }
            }

            hostActivity.finish()
        }
    }

    private fun observeViewModel() {
        // Each next-order date result updates the label and ends the pull-to-refresh spinner.
        viewModel.nextOrderDateData.observe(viewLifecycleOwner) { earlyCloseInfo ->
            updateNextTime(earlyCloseInfo.orderDate)
            binding.refreshLayout.finishRefresh()
        }

        // The bank account is cached on the view model and pushed into an open payment dialog. The
        // current method is then re-applied so the labels show the new card.
        viewModel.achAccountData.observe(viewLifecycleOwner) { achAcc ->
            viewModel.achAccount = achAcc
            paymentDialog?.takeIf { it.isAdded }?.updateLinkedCard(achAcc)
            setPaymentMethodUi(viewModel.orderRequest.paymentMethod)
        }
        // Starts the first loads after the observers are registered; refreshData repeats these
        // same loads.
        viewModel.loadAchAccounts()
        viewModel.loadNextOrderDate()
        viewModel.loadStrategyMultiplier()
    }

    private fun loadTickerQuote() {
        val ticker = tickerInfo
        // A ticker with an id subscribes to live quotes, and null emissions are ignored. A wefolio
        // shows a fixed label instead of a price.
        if (ticker != null) {
            ticker.tickerId?.let { tickerId ->
                tickerRealTimeViewModel.setTickerId(tickerId)
                tickerRealTimeViewModel.mergedLive.observe(viewLifecycleOwner) { quote ->
                    quote?.let { updateQuoteDisplay(it) }
                }
            }
        } else if (wefolioInfo != null) {
            binding.tvRealTime.text = getString(CommonR.string.Basket_Security_Invest_1001)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops balance callbacks and releases the loader with the view. The listener is removed
        // from the account it was added to, even if the user switched accounts since.
        placeOrderInfoLoader.clearCallback()
        placeOrderInfoLoader.release()

        listenerAccount?.let { AccountStore.forBroker(it.brokerId).removeListener(accountChangeListener) }
    }

    private fun updateQuoteDisplay(quote: TickerQuote) {
        val ticker = tickerInfo ?: return
        // During pre/post-market status, the pre/post price, change and ratio replace the regular
        // ones, and the status label is shown.
        val quoteStatus = QuoteUtils.getPrePostStatus(context, quote, ticker.regionId.toString())
        if (quoteStatus != null && quoteStatus.isPrePost) {
            lastPrice = quote.getpPrice()
            lastChange = quote.getpChange()
            lastChangeRatio = quote.getpChRatio()
            binding.tvPreStatus.visibility = View.VISIBLE
            binding.tvPreStatus.text = quoteStatus.statusText
        } else {
            lastPrice = quote.price
            lastChange = quote.change
            lastChangeRatio = quote.changeRatio
        }

        // The color comes from the direction of the change. The crypto flag is passed along, and
        // the same color is used for both the status label and the price line.
        val diff = ColorUtils.getChangeType(lastChangeRatio, lastChange)
        val colorRes = ColorUtils.getChangeColor(context, diff, ColorUtils.isCrypto(tickerInfo))
        binding.tvPreStatus.setTextColor(colorRes)
        binding.tvRealTime.setTextColor(colorRes)

        // Shows the price and change ratio separated by two spaces.
        binding.tvRealTime.text = String.format("%s  %s", NumberUtils.formatNumber(lastPrice), NumberUtils.formatRatio(lastChangeRatio))
    }

    /**
     * The range shows only for the dynamic type. The base is the typed amount, or the minimum
     * amount when the field is blank. The multipliers act as percentages: the lower bound rounds
     * up and the upper bound rounds down to whole units. With multipliers 50 and 200 and an amount
     * of 33, the lower bound is 16.5, shown as 17, and the upper is 66.
     */
    private fun updateAmountRange(amount: String) {
        val needUpdate = viewModel.orderRequest.investmentType == "DYNAMIC"
        binding.tvVariesBetween.visibility = if (needUpdate) View.VISIBLE else View.GONE
        if (!needUpdate) {
            return
        }
        var lowerAmount: String? = null
        var higherAmount: String? = null
        // Any exception while parsing or computing leaves both bounds null. They are then shown as
        // "--" and stored as null.
        runCatching {
            val baseValue = NumberUtils.toBigDecimal((if (amount.isBlank()) null else amount).orElse(viewModel.orderRequest.minAmount.toString()), 10.0)
            val value = viewModel.multiplier
            val minW = NumberUtils.toBigDecimal(value?.lowestMultiplier, 50.0)
            val maxW = NumberUtils.toBigDecimal(value?.highestMultiplier, 200.0)
            lowerAmount = minW.multiply(baseValue)?.divide(BigDecimal(100), 0, RoundingMode.UP).toString()
            higherAmount = maxW.multiply(baseValue)?.divide(BigDecimal(100), 0, RoundingMode.DOWN).toString()
        }
        // The bounds are saved in the request, which the confirm dialog receives.
        viewModel.orderRequest.lowerAmount = lowerAmount
        viewModel.orderRequest.higherAmount = higherAmount
        binding.tvVariesBetween.text = getFormattedString(R.string.Recurring_Act_Status_1048, lowerAmount.orElse("--"), higherAmount.orElse("--"))
    }

    /**
     * Switches the request to the new account and clears the cached buying power and bank account.
     * New balances then arrive through onOrderInfoLoaded after switchAccount.
     */
    internal fun updateAccountSelection(newAccountInfo: AccountInfo) {
        accountInfo = newAccountInfo
        viewModel.orderRequest.brokerId = newAccountInfo.brokerId
        viewModel.orderRequest.secAccountId = newAccountInfo.secAccountId
        actionBar.appTitleTv.text = getTitleText()
        paymentDialog?.takeIf { it.isAdded }?.accountInfo = accountInfo
        viewModel.buyingPower = null
        placeOrderInfoLoader.switchAccount(accountInfo)
        viewModel.achAccount = null
        // A tradable broker reloads its bank accounts. Any other broker is forced to buying power.
        if (viewModel.isTradableBroker) {
            viewModel.loadAchAccounts()
        } else {
            viewModel.orderRequest.paymentMethod = FundSource.BuyingPowerSource
        }
        setPaymentMethodUi(viewModel.orderRequest.paymentMethod)
        // Rebuilds the tabs because dynamic support is checked against the new account.
        initInvestmentTabs()
    }

    internal fun onFrequencySelected(frequency: Frequency) {
        viewModel.orderRequest.frequency = frequency
        // Changing the frequency resets the day to the first entry offered for that frequency, so
        // a day valid only for the old frequency isn't kept.
        viewModel.orderRequest.frequencyDate = viewModel.getDateList(ColorUtils.isCrypto(tickerInfo), frequency)[0]
        binding.frequencyTextView.text = frequency.text
        binding.dateTextView.text = viewModel.orderRequest.frequencyDate.displayText
        binding.dateSelectGroup.visibility = if (frequency is Frequency.DailyFrequency) View.GONE else View.VISIBLE
        // The next order date depends on both the frequency and the day, so it is reloaded.
        viewModel.loadNextOrderDate()
    }

    internal fun onDateSelected(date: WeekDay) {
        viewModel.orderRequest.frequencyDate = date
        binding.dateTextView.text = date.displayText
        viewModel.loadNextOrderDate()
    }

    internal fun onInvestmentTypeSelected(tab: PriceType) {
        viewModel.orderRequest.investmentType = tab.value
        // The fixed type requires at least 5. The dynamic type requires the smallest whole amount
        // whose lowest-multiplier share is still at least 5. With a lowest multiplier of 50 that
        // is 500 / 50 = 10. With 30 it is 500 / 30 = 16.67, rounded up to 17, whose share is 5.1.
        val isFixedPrice = tab.value == "FIXED"
        binding.traceSettingGroup.visibility = if (isFixedPrice) View.GONE else View.VISIBLE
        if (isFixedPrice) {
            binding.tvHint.setText(R.string.Recurring_Invst_Crt_1067)
            viewModel.orderRequest.minAmount = 5
        } else {
            val lowWeight = NumberUtils.toBigDecimal(viewModel.multiplier?.lowestMultiplier, 50.0)
            val conditionValue = BigDecimal(5).multiply(BigDecimal(100))
            viewModel.orderRequest.minAmount = conditionValue.divide(lowWeight, 0, RoundingMode.UP).toInt()
            binding.tvHint.text = getFormattedString(R.string.Recurring_Act_Status_1061, viewModel.orderRequest.minAmount)
        }
        updateAmountRange(viewModel.orderRequest.amount)

        // For a new plan, every type change resets payment to buying power. The payment picker is enabled only for
        // fixed plans, so a dynamic plan can't pick bank deposit here. Daily frequency is replaced
        // by weekly, and this also happens on the initial selection made in initInvestmentTabs.
        if (viewModel.orderRequest.planId.isNullOrEmpty()) setPaymentMethodUi(FundSource.BuyingPowerSource)
        // The payment row is enabled and its arrow shown only for the fixed type.
        binding.paymentLayout.isEnabled = isFixedPrice
        binding.paymentIcon.visibility = if (isFixedPrice) View.VISIBLE else View.GONE
        if (viewModel.orderRequest.frequency.value == "DAY") {
            onFrequencySelected(Frequency.WeeklyFrequency())
        }
    }

    internal fun onBenchmarkSelected(type: IndexType) {
        viewModel.orderRequest.benchmark = type
        binding.tvBenchmark.text = type.text
    }

    internal fun onMovingAverageSelected(type: MovingAverageType) {
        viewModel.orderRequest.movingAverage = type
        binding.tvAverage.text = type.text
    }

    override fun getPageName() = "Trade_recurringInvestment"

    private fun updateNextTime(orderDate: String?) {
        // The date is formatted as year-month-day, and an empty result is replaced by "--".
        nextOrderDate = DateUtils2.getYearMonthDay(orderDate)
        nextOrderDate = nextOrderDate.ifEmpty { "--" }
        binding.nextTimeText.text = "${resources.getString(R.string.Recurring_Invst_Crt_1068)} $nextOrderDate"
    }

    override fun onOrderInfoLoaded(brokerId: Int, data: AccountBalance?) {
        // Results for any broker other than the request's current one are ignored, such as a late
        // response for an account the user just switched away from. A null buying power keeps the
        // previous value.
        if (brokerId == viewModel.orderRequest.brokerId) {
            data?.recurringBuyingPower?.let { buyingPower ->
                viewModel.buyingPower = buyingPower
                // The label is updated only while buying power is the selected method; an open
                // dialog is updated either way.
                if (viewModel.orderRequest.paymentMethod == FundSource.BuyingPowerSource) updateBuyingPowerText()
                paymentDialog?.takeIf { it.isAdded }?.updateBuyingPowerView(buyingPower)
            }
        }
    }

    /**
     * Failures are ignored, so the last loaded buying power stays on screen.
     */
    override fun onOrderInfoFailed() {}

    override fun onResume() {
        super.onResume()
        // Balances refresh on a timer only while the page is resumed, and statistics are tracked
        // over the same span.
        placeOrderInfoLoader.startRefreshTimer()
        startStatistics()
    }

    override fun onPause() {
        super.onPause()
        placeOrderInfoLoader.stopRefreshTimer()
        endStatistics()
    }

    private fun updateBuyingPowerText() {
        // The positional arguments put the currency symbol first, then the formatted amount, then
        // the label after a space.
        binding.buyingPowerView.text = String.format(
            "%2\$s%1\$s %3\$s",
            NumberUtils.formatNumber(viewModel.buyingPower),
            CurrencyUtils.getCurrencySymbol(viewModel.orderRequest.currency),
            resources.getString(R.string.Recurring_Invst_Crt_1072)
        )
    }

    private fun getTitleText(): String {
        return accountInfo?.getFormatNameString().orEmpty()
    }

    /**
     * Only additions and deletions of bank accounts trigger a reload. The reload reaches the
     * screen through the achAccountData observer; every other event is ignored.
     */
    private val accountChangeListener = object : AccountChangeListener {
        override fun onTradeStatusChanged() {}

        override fun onAchAccountsLoaded() {}

        override fun onAchListEmpty() {}

        override fun onAchAccountAdded(achAcct: AchAccount) {
            viewModel.loadAchAccounts()
        }

        override fun onAchAccountDeleted(achAcct: AchAccount) {
            viewModel.loadAchAccounts()
        }

        override fun onAchAccountUpdated(achAcct: AchAccount) {}

        override fun onAchIdAdded(id: String) {}

        override fun onAchIdRemoved(id: String) {}

        override fun onAchIdUpdated(id: String) {}
    }
}
