/*
 * Hosts the row of option-order switches and pickers (buy/sell action, strategy, call/put
 * direction, strike step, expiration interval, strikes and expiration) and routes each user choice
 * into two view models. One is OptionSwitchViewModel, found through getViewModelStoreOwner; the
 * other is PlaceOptionOrderViewModel, scoped to the enclosing fragment or else the activity.
 * Handlers set up in the init blocks change the bound OptionOrderData, push the new value to the
 * view models, record a tracking event and notify the FieldChangeListener. Pickers build their
 * item lists when opened, mostly from the switch view model and falling back to the order view
 * model when that list is empty. observeViewModel and onAttachedToWindow keep the views in step
 * with view-model LiveData; handlers that read optionFields do nothing until bindFields has
 * supplied it.
 */
package com.talvidor.library.broker.talvidor.option.view

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.observeSafe
import androidx.lifecycle.observeSafeOrNull
import com.alibaba.fastjson.JSON
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.trade.api.StrategyListener
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.ViewEffectUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ContextUtils
import com.talvidor.financechats.util.ActivityUtils
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.talvidor.option.OptionFormFieldsLayout
import com.talvidor.library.broker.talvidor.option.OptionOrderData
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.OptionSwitchViewModel
import com.talvidor.library.broker.talvidor.option.view.select.OptionBaseSelectLayout
import com.talvidor.library.broker.talvidor.option.viewmodel.PlaceOptionOrderViewModel
import com.talvidor.library.trade.databinding.LayoutOptionChartAllSwitchLayoutBinding
import com.talvidor.library.trade.framework.tracking.TradeEventTracker
import com.talvidor.library.trade.framework.common.EventType
import com.talvidor.library.trade.framework.common.OrderField
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.Logger
import java.util.regex.Matcher
import java.util.regex.Pattern

class OptionChartAllSwitchLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {
    val binding: LayoutOptionChartAllSwitchLayoutBinding =
        LayoutOptionChartAllSwitchLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * When true, the strike-step observer in observeViewModel shows "--" instead of the selected
     * step.
     */
    var mIsCustomOptionStrategyMode: Boolean = false
    /**
     * Read only by showTradeDialog, where it is passed as is, null included, to the TradeHelper
     * and AB test checks that decide the new filter.
     */
    var mAccountInfo: AccountInfo? = null
    /**
     * Passed through unchanged to the strategy dialog.
     */
    var mIsSupportSwitchAllStrategy = false
    /**
     * Ticker and paper ids are forwarded unchanged to showStrategyDialog; both start as empty
     * strings.
     */
    var mTickerId: String = ""
    var mPaperId: String = ""
    /**
     * These flags gate the action, strategy, direction and expiration-interval handlers, which
     * return at once when their flag is false. Step width is read by the strike-step observer
     * before it enables that picker. disableAllSwitches clears all but enableSwitchStrategy, which
     * only disableStrategySwitch or setEnableSwitchStrategy clears.
     */
    private var enableSwitchAction: Boolean = true
    private var enableSwitchStrategy: Boolean = true
    private var enableSwitchExpireDateInterval: Boolean = true
    private var enableSwitchDirection: Boolean = true
    private var enableSwitchStepWidth: Boolean = true

    fun isEnableSwitchStepWidth(): Boolean {
        return enableSwitchStepWidth
    }

    fun setEnableSwitchAction(enableChange: Boolean) {
        this.enableSwitchAction = enableChange
    }

    fun setEnableSwitchStrategy(enableChange: Boolean) {
        this.enableSwitchStrategy = enableChange
    }

    fun setEnableSwitchExpireDateInterval(enableChange: Boolean) {
        this.enableSwitchExpireDateInterval = enableChange
    }

    /**
     * Unlike the other setters, this one also calls updateStrategyEnable, which re-evaluates the
     * strategy switch from the view model, the bound fields and enableSwitchStrategy.
     */
    fun setEnableSwitchDirection(enableChange: Boolean) {
        enableSwitchDirection = enableChange
        updateStrategyEnable()
    }

    fun setEnableSwitchStepWidth(enableChange: Boolean) {
        this.enableSwitchStepWidth = enableChange
    }


    /**
     * Read only in onSizeChanged to detect a change between wide and narrow.
     */
    private var wideLayout: Boolean = false
    /**
     * Context used for the loading dialog; starts as the constructor context and can be replaced
     * through setContext.
     */
    var mContext: Context = context
    private var placeOptionOrderViewModel: PlaceOptionOrderViewModel? = null

    fun setContext(context: Context) {
        mContext = context
    }

    /**
     * Resolves the order view model on first use and caches it. It uses the enclosing fragment's
     * store when FragmentManager.findFragment finds one, and the activity's otherwise.
     * findFragment throws when the view has no fragment ancestor, so the exception is turned into
     * null to select the activity branch.
     */
    private fun getPlaceOptionOrderViewModel(): PlaceOptionOrderViewModel? =
        placeOptionOrderViewModel ?: run {
            val parentFrag: Fragment? = try {
                FragmentManager.findFragment(this)
            } catch (ex: Exception) {
                null
            }
            val model = if (parentFrag == null) {
                ViewModelProvider(ContextUtils.getActivity(context) as AppCompatActivity)[PlaceOptionOrderViewModel::class.java]
            } else {
                ViewModelProvider(parentFrag)[PlaceOptionOrderViewModel::class.java]
            }
            placeOptionOrderViewModel = model
            model
        }

    /**
     * Notified after each applied user change with the ChangeType of the field that changed.
     */
    private var listener: OptionFormFieldsLayout.FieldChangeListener? = null

    fun setListener(listener: OptionFormFieldsLayout.FieldChangeListener) {
        this.listener = listener
    }

    /**
     * Callback given to the strategy dialog. It first resets the strikes picker so no earlier
     * strike choice stays shown. Then v is written to the bound fields, the switch view model's
     * stock price and the order view model's title, and the listener is told STRATEGY changed. k
     * is used only in the tracking text "k(v)".
     */
    private val strategyCallback = StrategyListener { k, v ->
        Logger.d(TAG, "real UserClickStrategy>>>>>> >>>>>>")
        binding.strikesSelectLayout.reset()
        TradeEventTracker.track(this@OptionChartAllSwitchLayout, EventType.Switch, OrderField.OptionStrategy, "$k($v)")
        updateStrategyView(v)
        optionSwitchViewModel?.setStockPrice(v)
        getPlaceOptionOrderViewModel()?.optionTitle?.value = v
        listener?.onFieldChanged(OptionFormFieldsLayout.ChangeType.STRATEGY)
    }

    /**
     * Does nothing until bindFields has supplied optionFields. Otherwise it stores the strategy
     * and shows the title OptionStrategyManager gives for it.
     */
    fun updateStrategyView(optionStrategy: String?) {
        optionFields?.let { fields ->
            Logger.debug(TAG, "407 updateOptionStrategyViewByKey OptionFieldsObj old:${fields.mOptionStrategy},new:${optionStrategy}")
            fields.mOptionStrategy = optionStrategy
            binding.strategySwitchLayout.setData(OptionStrategyManager.getStrategyTitle(fields.mOptionStrategy))
        }
    }

    /**
     * Computed lazily on first access. A null result, when no store owner is found, is kept by
     * lazy as well, so every use goes through a null-safe call.
     */
    private val optionSwitchViewModel: OptionSwitchViewModel? by lazy {
        getViewModelStoreOwner()?.let { ViewModelProvider(it)[OptionSwitchViewModel::class.java] }
    }
    private var optionFields: OptionOrderData? = null

    /**
     * A modify order and an order whose action may not be modified both disable every switch and
     * dim the strategy switch. Only the second path re-evaluates the strategy switch's enabled
     * state first. Nothing here re-enables switches, so a later call with editable fields leaves
     * earlier disabling in place.
     */
    fun bindFields(fieldsObj: OptionOrderData) {
        optionFields = fieldsObj
        if (fieldsObj.isModify) {
            disableAllSwitches()
            binding.strategySwitchLayout.alpha = 0.7f
        }
        if (!fieldsObj.isEnableModifyAction) {
            updateStrategyEnable()
            disableAllSwitches()
            binding.strategySwitchLayout.alpha = 0.7f
        }
    }

    /**
     * Only forwards the name to the switch view model; no view in this layout is changed directly.
     */
    fun updateOriginStrategy(originStrategyName: String){
        optionSwitchViewModel?.setStrategyTitle(originStrategyName)
    }

    /**
     * Strategy tap is ignored when strategy switching is off, tracked, and cancelled while
     * expirations are still loading; otherwise it opens the strategy dialog.
     */
    init {
        binding.strategySwitchLayout.setOnClickListener {
            if (!enableSwitchStrategy) return@setOnClickListener
            TradeEventTracker.track(
                this@OptionChartAllSwitchLayout,
                EventType.Dialog,
                OrderField.OptionStrategy,
                ""
            )
            if (isExpirationLoading()) {
                TradeEventTracker.track(
                    this@OptionChartAllSwitchLayout,
                    EventType.Dialog,
                    OrderField.OptionStrategy,
                    "isSwitchExpireDateLoadingWithDialog"
                )
                return@setOnClickListener
            }

            showTradeDialog()
        }
    }

    /**
     * Null is ignored; otherwise the action is stored on the bound fields, if any, and shown on
     * the action switch.
     */
    fun setActionChange(action: String?){
        action?.let {
            optionFields?.mOptionAction = action
            binding.actionSwitchLayout.setAction(action)
        }
    }

    private fun setActionSelectData(data: OptionOrderData) {
        setActionChange(data.mOptionAction)
    }

    /**
     * Null or empty input leaves the current strike width text as it is.
     */
    fun setStrikePriceWidthData(strikePriceWidthChangeDatum: String?) {
        if (!strikePriceWidthChangeDatum.isNullOrEmpty()) binding.strikeWidthChangeLayout.setValue(
            strikePriceWidthChangeDatum)
    }

    /**
     * Has a side effect: when the expiration picker is loading it shows a simple dialog before
     * returning true. Every caller therefore only needs to track the event and return.
     */
    fun isExpirationLoading(): Boolean {
        if (binding.expirationSelectLayout.isLoading) {
            DialogHelper.showSimpleDialog(mContext, "", resources.getString(com.talvidor.library.trade.R.string.OT_DTXD_2_1028))
            return true
        }
        return false
    }


    init {
        // The action tap flips the stored action: "BUY" becomes "SELL", and any other value, null
        // included, becomes "BUY". For example, "SELL" gives "BUY" and null gives "BUY".
        binding.actionSwitchLayout.setOnClickListener {
            if (!enableSwitchAction) return@setOnClickListener
            // Checked before the loading check, so an unbound view shows no loading dialog.
            if (optionFields == null) return@setOnClickListener
            if (isExpirationLoading()) {
                TradeEventTracker.track(
                    this@OptionChartAllSwitchLayout,
                    EventType.Switch,
                    OrderField.OrderAction,
                    "isSwitchExpireDateLoadingWithDialog"
                )
                return@setOnClickListener
            }
            ViewEffectUtils.vibrateTap(context)
            optionFields?.let { data ->
                data.mOptionAction = if ("BUY" == data.mOptionAction) "SELL" else "BUY"
                TradeEventTracker.track(this@OptionChartAllSwitchLayout, EventType.Switch, OrderField.OrderAction, data.mOptionAction)
                Logger.d(TAG, "real UserClickBuySell>>>>>> >>>>>>")
                setActionSelectData(data)
                optionSwitchViewModel?.setAction(data.mOptionAction)
                // The subtitle gets the side normalized by OptionStrategyManager, not the raw BUY
                // or SELL string.
                getPlaceOptionOrderViewModel()?.optionSubtitle?.value = OptionStrategyManager.normalizeSide(data.mOptionAction)
                listener?.onFieldChanged(OptionFormFieldsLayout.ChangeType.ACTION)
            }
        }
        binding.directionSwitchLayout.setOnClickListener {
            if (!enableSwitchDirection) return@setOnClickListener
            ViewEffectUtils.vibrateTap(context)
            // The event records the direction before the switch and is sent even when the loading
            // check below then cancels the tap.
            TradeEventTracker.track(
                this@OptionChartAllSwitchLayout,
                EventType.Switch,
                OrderField.OptionDirection,
                "switch before is ${binding.directionSwitchLayout.data}"
            )
            val isSwitchExpireDateLoadingWithDialog = isExpirationLoading()

            if (isSwitchExpireDateLoadingWithDialog) {
                TradeEventTracker.track(
                    this@OptionChartAllSwitchLayout,
                    EventType.Switch,
                    OrderField.OptionDirection,
                    "isSwitchExpireDateLoadingWithDialog"
                )
                return@setOnClickListener
            }
            Logger.d(TAG, "real UserClickCallPut>>>>>> >>>>>>")
            // Each view model gets the opposite of its own current value: the switch view model
            // from the direction the switch shows, the order view model from its own
            // validityPeriod. The direction switch itself is not toggled here; it changes when
            // callOrPutLive delivers a new direction.
            optionSwitchViewModel?.setCallOrPut(OptionStrategyManager.oppositeCallPut(binding.directionSwitchLayout.data))

            val data = getPlaceOptionOrderViewModel()?.validityPeriod
            data?.value =
                OptionStrategyManager.oppositeCallPut(getPlaceOptionOrderViewModel()?.validityPeriod?.value)
            listener?.onFieldChanged(OptionFormFieldsLayout.ChangeType.DIRECTION)

        }
        // Builds the strike-step items each time the picker asks. While expirations load it
        // returns null after the loading dialog.
        binding.strikeWidthChangeLayout.setSelectDataCreator(
            object : OptionBaseSelectLayout.SelectDataProvider<StrikeWidthItem> {
                override fun getItems(): List<StrikeWidthItem>? {
                    val isSwitchExpireDateLoadingWithDialog = isExpirationLoading()
                    if (isSwitchExpireDateLoadingWithDialog) {
                        TradeEventTracker.track(
                            this@OptionChartAllSwitchLayout,
                            EventType.Dialog,
                            OrderField.OptionStrikeWidth,
                            "isSwitchExpireDateLoadingWithDialog"
                        )
                        return null
                    }

                    try {
                        // Prefers the switch view model's strike steps and falls back to the order
                        // view model's expireDateStringsValue when that list is null or empty.
                        // Each entry becomes an item with its raw value and the text
                        // NumberUtils.format gives for it.
                        var stringList: List<String?>? =
                            optionSwitchViewModel?.strikeStepsMutable?.value
                        if (stringList.isNullOrEmpty()) stringList =
                            getPlaceOptionOrderViewModel()?.expireDateStringsValue
                        if (!stringList.isNullOrEmpty()) {
                            val strikePriceWidthChangeData = arrayListOf<StrikeWidthItem>()
                            stringList.forEach {
                                strikePriceWidthChangeData.add(
                                    StrikeWidthItem(
                                        it,
                                        NumberUtils.format(it)
                                    )
                                )
                            }
                            return strikePriceWidthChangeData
                        }
                    } catch (e: Exception) {
                        TradeEventTracker.track(
                            this@OptionChartAllSwitchLayout,
                            EventType.Error,
                            "StrikeWidthChangeLayout createSelectData exception" + e
                        )
                    }
                    // Reached both for an empty list and after an exception. An exception is
                    // therefore tracked twice: once with its message and once as null.
                    TradeEventTracker.track(
                        this@OptionChartAllSwitchLayout,
                        EventType.Error,
                        "StrikeWidthChangeLayout createSelectData is null"
                    )
                    return null
                }

                // Returns -1 whatever the current value is.
                override fun findIndex(currentValue: String?): Int {
                    return -1
                }
            }
        )
        // The strikes picker is reset before the null check, so a null item still clears it while
        // applying nothing. A non-null step goes to both view models. Exceptions are caught and
        // dropped.
        binding.strikeWidthChangeLayout.setSelectListener {
            try {
                Logger.d(TAG, "viewModel real UserClickStrikeWidth>>>>>> >>>>>>")
                binding.strikesSelectLayout.reset()
                val step = it.item ?: return@setSelectListener
                optionSwitchViewModel?.setStrikePriceStep(step)
                getPlaceOptionOrderViewModel()?.setStrikePriceStep(step)
                TradeEventTracker.track(
                    this@OptionChartAllSwitchLayout,
                    EventType.Select,
                    OrderField.OptionStrikeWidth,
                    it.item
                )

            } catch (e: Exception) {
            }
        }

        binding.expireDateIntervalChangeLayout.setSelectDataCreator(
            object : OptionBaseSelectLayout.SelectDataProvider<OptionExpireDateIntervalData> {
                override fun getItems(): List<OptionExpireDateIntervalData>? {
                    val isSwitchExpireDateLoadingWithDialog = isExpirationLoading()
                    if (isSwitchExpireDateLoadingWithDialog) {
                        TradeEventTracker.track(
                            this@OptionChartAllSwitchLayout,
                            EventType.Dialog,
                            OrderField.OptionExpireDateWidth,
                            "isSwitchExpireDateLoadingWithDialog"
                        )
                        return null
                    }
                    try {
                        // Every entry of expireIndexLive, numeric or not, becomes an item built
                        // with an empty description and then completed by buildDesc.
                        val expireDateStringsValue =
                            optionSwitchViewModel?.expireIndexLive?.value
                        if (!expireDateStringsValue.isNullOrEmpty()) {
                            val strikePriceWidthChangeData = arrayListOf<OptionExpireDateIntervalData>()
                            expireDateStringsValue.forEach {
                                val strike = it.toIntOrNull().orElse(0)
                                if (strike > 1) {
                                    strikePriceWidthChangeData.add(
                                        OptionExpireDateIntervalData(
                                            it,
                                            ""
                                        ).buildDesc()
                                    )
                                } else {
                                    strikePriceWidthChangeData.add(
                                        OptionExpireDateIntervalData(
                                            it,
                                            ""
                                        ).buildDesc()
                                    )
                                }
                            }
                            return strikePriceWidthChangeData
                        }
                    } catch (e: Exception) {
                        TradeEventTracker.track(
                            this@OptionChartAllSwitchLayout,
                            EventType.Error,
                            "StrikeWidthChangeLayout createSelectData exception" + e
                        )
                    }
                    TradeEventTracker.track(
                        this@OptionChartAllSwitchLayout,
                        EventType.Error,
                        "StrikeWidthChangeLayout createSelectData is null"
                    )
                    return null
                }

                // Takes the first run of digits in the shown text and looks it up in
                // expireIndexLive. For example, "+3 Exp", the format the observer sets, yields "3"
                // and its position in that list. Text without digits looks up null, and a missing
                // view model or list gives -1.
                override fun findIndex(currentValue: String?): Int {
                    val pattern: Pattern = Pattern.compile("\\d+")
                    val matcher: Matcher = pattern.matcher(currentValue.orElse(""))
                    val desc = when {
                        matcher.find() -> matcher.group()
                        else -> null
                    }
                    return optionSwitchViewModel?.expireIndexLive?.value?.indexOf(desc)
                        .orElse(-1)
                }
            }
        )
        binding.expireDateIntervalChangeLayout.setSelectListener {
            // Ignored while expiration-interval switching is disabled. Otherwise it resets the
            // strikes picker and passes the whole selection to setStrikeWidth with true;
            // exceptions are dropped.
            if (!enableSwitchExpireDateInterval) return@setSelectListener

            try {
                binding.strikesSelectLayout.reset()
                Logger.d(
                    TAG,
                    "viewModel real UserClickExpireDateWidth>>>>>> >>>>>>"
                )
                optionSwitchViewModel?.setStrikeWidth(it, true)
                TradeEventTracker.track(
                    this@OptionChartAllSwitchLayout,
                    EventType.Select,
                    OrderField.OptionExpireDateWidth,
                    it.item
                )

            } catch (e: Exception) {
            }
        }
        binding.strikesSelectLayout.setSelectDataCreator(object :
            OptionBaseSelectLayout.SelectDataProvider<OptionStrikeItem> {
            override fun getItems(): List<OptionStrikeItem>? {
                // While the strikes picker itself is loading it returns null with no dialog. This
                // is checked before the expiration loading check, which does show one.
                if (binding.strikesSelectLayout.isLoading) {
                    return null
                }
                val isSwitchExpireDateLoadingWithDialog = isExpirationLoading()
                if (isSwitchExpireDateLoadingWithDialog) {
                    TradeEventTracker.track(
                        this@OptionChartAllSwitchLayout,
                        EventType.Dialog,
                        OrderField.OptionStrikePrice,
                        "isSwitchExpireDateLoadingWithDialog"
                    )
                    return null
                }
                try {
                    // Falls back to the order view model's tickerOptionStrategies when the switch
                    // view model's strategy list is null or empty. Each strategy becomes an item
                    // holding the bean and the text OptionStrategyManager.buildStrikeText makes
                    // from its strategy and legs, with false as the third argument.
                    var list: List<OptionStrategyBean>? = optionSwitchViewModel?.strategyListLive?.value
                    if (list.isNullOrEmpty()) list =
                        getPlaceOptionOrderViewModel()?.tickerOptionStrategies?.value
                    if (!list.isNullOrEmpty()) {
                        val strikePriceData = arrayListOf<OptionStrikeItem>()
                        list.forEach {
                            strikePriceData.add(
                                OptionStrikeItem(
                                    it,
                                    OptionStrategyManager.buildStrikeText(
                                        it.strategy,
                                        it.optionLegList,
                                        false
                                    )
                                )
                            )
                        }
                        return strikePriceData
                    }
                } catch (e: Exception) {
                    TradeEventTracker.track(
                        this@OptionChartAllSwitchLayout,
                        EventType.Error,
                        "StrikePriceChangeLayout createSelectData exception" + e
                    )
                }
                TradeEventTracker.track(
                    this@OptionChartAllSwitchLayout,
                    EventType.Error,
                    "StrikePriceChangeLayout createSelectData is null"
                )
                return null
            }

            // Returns -1 whatever the current value is.
            override fun findIndex(currentValue: String?): Int {
                return -1
            }
        })
        // A null item returns early. Otherwise the strategy goes to both view models and is
        // tracked as JSON.
        binding.strikesSelectLayout.setSelectListener {
            try {
                Logger.d(
                    TAG,
                    "viewModel real UserClickSelectStrikes>>>>>> >>>>>>"
                )
                val strategy = it.item ?: return@setSelectListener
                optionSwitchViewModel?.setSelectedStrategy(strategy)
                getPlaceOptionOrderViewModel()?.setTickerOptionStrategy(strategy)
                TradeEventTracker.track(
                    this@OptionChartAllSwitchLayout,
                    EventType.Select,
                    OrderField.OptionStrikePrice,
                    JSON.toJSONString(it.item)
                )
            } catch (e: Exception) {
            }
        }

        binding.expirationSelectLayout.setSelectDataCreator(object :
            OptionBaseSelectLayout.SelectDataProvider<OptionExpirationSelectData> {
            override fun getItems(): List<OptionExpirationSelectData>? {
                val isSwitchExpireDateLoadingWithDialog = isExpirationLoading()
                if (isSwitchExpireDateLoadingWithDialog) {
                    TradeEventTracker.track(
                        this@OptionChartAllSwitchLayout,
                        EventType.Dialog,
                        OrderField.OptionExpireDate,
                        "isSwitchExpireDateLoadingWithDialog"
                    )
                    return null
                }

                // Unlike the other providers, this one returns the list even when it is empty, so
                // callers may get an empty list as well as null.
                var list: List<OptionExpirationSelectData>? = null
                try {
                    list = optionSwitchViewModel?.expireDateListLive?.value
                    if (list.isNullOrEmpty()) list = getPlaceOptionOrderViewModel()?.buildExpirationItems()
                } catch (e: Exception) {
                    TradeEventTracker.track(
                        this@OptionChartAllSwitchLayout,
                        EventType.Error,
                        "ExpirationSelectLayout createSelectData exception" + e
                    )
                }
                if (list.isNullOrEmpty()) {
                    TradeEventTracker.track(
                        this@OptionChartAllSwitchLayout,
                        EventType.Error,
                        "ExpirationSelectLayout createSelectData is null"
                    )
                }
                return list
            }

            // Rebuilds the same list as getItems, fallback included, and matches currentValue
            // against each item's desc or listDesc. For example, matches at positions 0 and 2 give
            // 2, and no match gives -1.
            override fun findIndex(currentValue: String?): Int {
                var list: List<OptionExpirationSelectData>? = null
                try {
                    list = optionSwitchViewModel?.expireDateListLive?.value
                    if (list.isNullOrEmpty()) list = getPlaceOptionOrderViewModel()?.buildExpirationItems()
                } catch (e: Exception) {
                    TradeEventTracker.track(
                        this@OptionChartAllSwitchLayout,
                        EventType.Error,
                        "ExpirationSelectLayout createSelectData exception" + e
                    )
                }
                if (list.isNullOrEmpty()) {
                    TradeEventTracker.track(
                        this@OptionChartAllSwitchLayout,
                        EventType.Error,
                        "ExpirationSelectLayout createSelectData is null"
                    )
                }
                // the last matching item wins
                var index = -1
                list?.forEachIndexed { i, item ->
                    if (item.desc == currentValue || item.listDesc == currentValue) {
                        index = i
                    }
                }
                return index
            }
        })
        // Resets strikes and gives the whole selection to the switch view model, but only the
        // first itemList entry to the order view model. A null or empty itemList updates just the
        // switch view model. Stack traces are printed only on an emulator.
        binding.expirationSelectLayout.setSelectListener {
            try {
                binding.strikesSelectLayout.reset()
                Logger.d(
                    TAG,
                    "viewModel real UserClickSelectExpireDate>>>>>> >>>>>>"
                )
                optionSwitchViewModel?.setSelectedExpireDate(it)
                it.itemList?.let {
                    if (it.isNotEmpty()) {
                        getPlaceOptionOrderViewModel()?.setSelectedExpirationDate(it[0])
                        TradeEventTracker.track(
                            this@OptionChartAllSwitchLayout,
                            EventType.Select,
                            OrderField.OptionExpireDate,
                            JSON.toJSONString(it[0])
                        )
                    }
                }
            } catch (e: Exception) {
                if (BaseApplication.instance.isEmulator()) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Width is compared with the dd360 dimension, and setWideLayout runs only when the wide
        // state flips. For example, growing from below that width to at least that width sets
        // wideLayout to true once.
        val isWide = w >= resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd360)
        if (wideLayout xor isWide) {
            setWideLayout(isWide)
        }
    }

    /**
     * Only records the flag; onSizeChanged is the only place that reads it.
     */
    private fun setWideLayout(wide: Boolean) {
        wideLayout = wide
    }

    /**
     * Needs bound fields, a fragment manager and a registered TradeService; if any is missing,
     * nothing is shown. The enclosing fragment's child manager is preferred, with the activity's
     * support manager as a fallback when findFragment throws.
     */
    protected fun showTradeDialog() {
        val data = optionFields ?: return
        var fragmentManager: FragmentManager? = null
        try {
            val parentFrag = FragmentManager.findFragment<Fragment>(this)
            fragmentManager = parentFrag.childFragmentManager
        } catch (ignore: Exception) {
        }
        if (fragmentManager == null) {
            fragmentManager = (ActivityUtils.getActivity(context) as? FragmentActivity)?.supportFragmentManager
        }
        val tradeService = ServiceRegistry.getInstance().getService(TradeService::class.java)
        if (fragmentManager != null && tradeService != null) {
            // The new filter is on when the account, broker or market supports filtering and, in
            // addition, isTheSafeBroker passes or either filter experiment is off. For example, a
            // supported market with both experiments on and a broker failing isTheSafeBroker gives
            // false.
            val enableNewFilter = (TradeHelper.isFilterSupportedAccount(mAccountInfo)
                    || TradeHelper.isFilterSupportedBroker(mAccountInfo)
                    || TradeHelper.isFilterSupportedMarket(mAccountInfo))
                    && (TradeHelper.isTheSafeBroker(mAccountInfo)
                    || !BrokerABTestManager.getInstance().isFilterExperimentEnabled(mAccountInfo)
                    || !ABTestManager.getInstance().isFilterExperimentOn())
            val type = data.stockTickerType
            // The leading 0 and "place_order" are fixed arguments. The current strategy and
            // strategyCallback let the dialog start from the present choice and report the new one
            // back.
            tradeService.showStrategyDialog(
                0,
                mPaperId,
                "place_order",
                mIsSupportSwitchAllStrategy,
                fragmentManager,
                mTickerId,
                type,
                data.mOptionStrategy,
                enableNewFilter,
                strategyCallback
            )
        }
    }

    fun refreshExpirations() {
        binding.expirationSelectLayout.refresh()
    }

    /**
     * While the dialog loads the chains for a rebuild, the strikes row shows its loading state.
     */
    fun updatePageStatus(status: BaseNetworkDataModel.LoadState?) {
        // Any status other than LOADING, null included, hides the loading state.
        if (status == BaseNetworkDataModel.LoadState.LOADING) {
            binding.strikesSelectLayout.showLoading()
        } else {
            binding.strikesSelectLayout.hideLoading()
        }
    }

    /**
     * Connects every view to the switch view model; it returns without effect when there is no
     * view model or lifecycle owner. Each call registers a new set of observers.
     */
    fun observeViewModel() {
        val viewModel = optionSwitchViewModel ?: return

        val lo = this.findLifecycleOwner() ?: return
        // Plain observe, so bindFields runs for every delivered value and may disable switches
        // each time.
        viewModel.fieldsLive.observe(lo) {
            bindFields(it)
        }
        // Direction enablement is read once from isSwitchEnabled here, not observed.
        binding.directionSwitchLayout.setEnableChange(viewModel.isSwitchEnabled)
        updateStrategyEnable()
        viewModel.strategyTitleLive.observeSafe(lo) {
            binding.strategySwitchLayout.setData(it)
        }
        viewModel.actionLive.observeSafe(lo) {
            setActionChange(it)
        }
        viewModel.allLegsLive.observeSafe(lo) {
            binding.directionSwitchLayout.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.callOrPutLive.observeSafe(lo) {
            binding.directionSwitchLayout.setDirection(it)
        }
        // Step visibility always follows the button. Its enabled state follows only while
        // step-width switching is allowed, so after disableAllSwitches the picker stays disabled.
        // In custom strategy mode "--" replaces the selected step.
        viewModel.strikePriceButtonLive.observe(lo) { button ->
            binding.strikeWidthChangeLayout.visibility = if (button.isVisible) View.VISIBLE else View.GONE
            if (isEnableSwitchStepWidth()) {
                binding.strikeWidthChangeLayout.setEnableChange(button.isEnabled)
            }
            button.selectedData?.let { data ->
                if (mIsCustomOptionStrategyMode) {
                    setStrikePriceWidthData("--")
                } else {
                    setStrikePriceWidthData(data.item)
                }
            }
        }
        // Shows the selected count as "+N Exp", so item "2" shows "+2 Exp". The expiration label
        // is chosen by whether the interval button is visible.
        viewModel.expireDateButtonLive.observe(lo) { button ->
            binding.expireDateIntervalChangeLayout.visibility = if (button.isVisible) View.VISIBLE else View.GONE
            button.selectedData?.let { data ->
                binding.expireDateIntervalChangeLayout.setValue("+${data.item} Exp")
            }
            if (button.isVisible) {
                binding.expirationSelectLayout.setLabelText(context.getString(com.talvidor.commonmodule.R.string.Options_Clnd_Str_1004))
            } else {
                binding.expirationSelectLayout.setLabelText(context.getString(com.talvidor.commonmodule.R.string.Options_Clnd_Str_1003))
            }
        }
        viewModel.strategySummaryLive.observeSafe(lo) {
            binding.strikesSelectLayout.setValue(it)
        }
        viewModel.expireDateDescLive.observeSafe(lo) {
            Logger.debug(TAG, "observeDataByOptionSwitchViewModel ---- expirationSelectLayout setValue $it")
            // Nothing is shown until expireDateButtonLive has a value. The size is 10.dpToPx()
            // only when the button is visible and its count parses above 0, and 12.dpToPx()
            // otherwise. For example, count "2" gives 10, while "0" or non-numeric text gives 12.
            val button = viewModel.expireDateButtonLive.value ?: return@observeSafe
            val size = when {
                button.isVisible -> when {
                    button.selectedData?.item?.toIntOrNull().orElse(0) > 0 -> 10.dpToPx()
                    else -> 12.dpToPx()
                }
                else -> 12.dpToPx()
            }
            binding.expirationSelectLayout.setValueWithTextSize(it, size)
        }
    }


    /**
     * Enabled only when all four checks pass: view-model switching, strategy and action modifiable
     * on the fields, and enableSwitchStrategy. A missing view model or missing fields counts as
     * true for its checks.
     */
    private fun updateStrategyEnable() {
        val enabled = optionSwitchViewModel?.isSwitchEnabled.orElse(true)
                && optionFields?.isEnableModifyStrategy.orElse(true)
                && optionFields?.isEnableModifyAction.orElse(true) && enableSwitchStrategy
        binding.strategySwitchLayout.setEnableChange(enabled)
    }

    /**
     * Clears strategy switching as well as all the others. disableStrategySwitch only clears the
     * flag and dims the view; it does not call setEnableChange on it.
     */
    fun lockSwitchers() {
        disableStrategySwitch()
        disableAllSwitches()
    }

    private fun disableStrategySwitch() {
        enableSwitchStrategy = false
        binding.strategySwitchLayout.alpha = 0.7f
    }

    /**
     * Clears the handler flags, then disables and dims every picker except the strategy switch,
     * whose flag is left unchanged.
     */
    private fun disableAllSwitches() {
        setEnableSwitchDirection(false)
        enableSwitchAction = false
        enableSwitchStepWidth = false
        enableSwitchExpireDateInterval = false
        binding.actionSwitchLayout.setEnableChange(false)
        binding.directionSwitchLayout.setEnableChange(false)
        binding.strikesSelectLayout.setEnableChange(false)
        binding.strikeWidthChangeLayout.setEnableChange(false)
        binding.expireDateIntervalChangeLayout.setEnableChange(false)
        binding.expirationSelectLayout.setEnableChange(false)
        binding.actionSwitchLayout.alpha = 0.7f
        binding.directionSwitchLayout.alpha = 0.7f
        binding.strikesSelectLayout.alpha = 0.7f
        binding.strikeWidthChangeLayout.alpha = 0.7f
        binding.expireDateIntervalChangeLayout.alpha = 0.7f
        binding.expirationSelectLayout.alpha = 0.7f
    }

    /**
     * Owner last used to observe strategyListLive. It is compared by identity on attach, so
     * re-attaching under the same owner adds no second observer.
     */
    private var strategyListOwner: LifecycleOwner? = null

    /**
     * An observer is added on attach, once per lifecycle owner. The strikes picker refreshes only when the menu
     * data's strategy key, strike step and expiration list all match the current selection.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val lo = this.findViewTreeLifecycleOwner() ?: return
        val viewModel = optionSwitchViewModel ?: return
        val liveData = viewModel.strategyListLive ?: return
        if (strategyListOwner === lo) return
        strategyListOwner = lo
        liveData.observeSafeOrNull(lo) {
            // menuData holds the menu processor's strategy key, strike step and expiration list,
            // which are compared with the current selection. The strategy key is compared with
            // stockPriceLive, the value strategyCallback sets through setStockPrice.
            val menuData = optionSwitchViewModel?.optionMenuProcessor?.menuDataThread
            val optionMenuStrategyKey = menuData?.strategyKey
            val optionMenuStrikePriceStep = menuData?.strikePriceStep
            val optionMenuExpireDateList = menuData?.expireDateList
            val optionStrategy = optionSwitchViewModel?.stockPriceLive?.value
            val currentStrikePriceStep = optionSwitchViewModel?.strikePriceButtonLive?.value?.selectedData?.item
            val currentExpireDateList = optionSwitchViewModel?.optionExpirationSelectData?.itemList
            Logger.d(
                TAG,
                "OptionMenuDataStrategyKey:$optionMenuStrategyKey      optionStrategy:$optionStrategy " +
                        "optionMenuStrikePriceStep:$optionMenuStrikePriceStep      currentStrikePriceStep:$currentStrikePriceStep " +
                        "optionMenuExpireDateList:$optionMenuExpireDateList      currentExpireDateList:$currentExpireDateList"
            )
            // Steps match when equal as strings or by NumberUtils.isEqual. A null menu expiration
            // list never matches, so the picker is not refreshed then.
            if ((optionMenuStrikePriceStep == currentStrikePriceStep || NumberUtils.isEqual(optionMenuStrikePriceStep, currentStrikePriceStep)) &&
                optionStrategy == optionMenuStrategyKey && optionMenuExpireDateList?.equals(currentExpireDateList) == true) {
                binding.strikesSelectLayout.refresh()
            }
        }
    }

    companion object {
        private const val TAG = "option_0_OptionChartAllSwitchLayout"
    }
}
