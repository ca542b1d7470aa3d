/*
 * Holds the show/hide state for the option order page header: a persisted chart-icon toggle, two
 * order settings watched through OrderSettingConfig, flags restored from a saved Bundle, and
 * whether the current strategy is single-leg. Every change funnels into updateVisibility, which
 * sets chartEnabled first and then derives tickerInfoVisible and chartLayoutVisible from it. Those
 * two can never both be true, because their ticker and rolling conditions are complements. The
 * toggle is written to TradeSpConfig under the same key it is read from, so it carries over to new
 * instances.
 */
package com.talvidor.library.broker.talvidor.option.v2.normal.head

import android.os.Bundle
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig
import com.talvidor.library.broker.common.order.setting.config.SettingChangeListener
import com.talvidor.library.broker.common.order.setting.config.TradeSpConfig

class OptionPlaceOrderNormalHeadViewModel : AppViewModel<Any>(), SettingChangeListener {

    /**
     * True when the restored Bundle carried a non-blank rolling position id; it routes the header
     * to ticker info instead of the chart layout.
     */
    private var hasRollingPositionId = false
    var showPriceInfo = true
    var showStrategyIcon = true
        private set
    private var showOptionChart = true
    /**
     * Cleared only when the Bundle marks a modify and also holds the stop-loss/profit key; while
     * false, chartEnabled stays false.
     */
    private var allowNormalOrder = true

    // header state
    private var lastStrategy: String? = null
    /**
     * True for a single-leg strategy; every assignment re-runs updateVisibility, so setting it
     * alone refreshes all three derived values.
     */
    var tickerSelected = true
        set(value) {
            field = value
            updateVisibility()
        }
    val chartIconOpen: ObservableData<Boolean>
    val chartEnabled = ObservableData<Boolean>()
    val chartLayoutVisible = ObservableData<Boolean>()
    val strategyIconEnabled: ObservableData<Boolean>
    private val chartVisibilityRequest = ObservableData<Boolean?>()
    /**
     * Same object as chartVisibilityRequest, so observers see each value passed to
     * requestChartVisibility.
     */
    val chartVisibilityLive = chartVisibilityRequest
    val tickerInfoVisible = ObservableData<Boolean>()

    /**
     * Listeners are registered for both setting ids. The icon state starts from the persisted
     * value, defaulting to open, and strategyIconEnabled starts from the current setting.
     */
    init {
        OrderSettingConfig.registerListener(BROKER_WB_OPTION_PAGE_CHART_ENABLE, this)
        OrderSettingConfig.registerListener(BROKER_WB_OPTION_PAGE_STRATEGY_ICON_ENABLE, this)
        chartIconOpen = ObservableData(TradeSpConfig.getInstance().getBoolean("sp_key_last_chart_icon_open", true))
        strategyIconEnabled = ObservableData(OrderSettingConfig.getInstance().isSettingEnabled(BROKER_WB_OPTION_PAGE_STRATEGY_ICON_ENABLE))
    }

    /**
     * A null Bundle keeps all defaults, and missing keys fall back to shown or allowed. It only
     * sets fields and does not refresh the observable values itself.
     */
    fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            return
        }
        showOptionChart = savedInstanceState.getBoolean("page_show_option_chart_enable", true)
        showStrategyIcon = savedInstanceState.getBoolean("page_show_option_strategy_icon_enable", true)
        // `and` evaluates both sides. A modify flag of true with the stop-loss/profit key present
        // gives false, and the same flag without the key gives true.
        allowNormalOrder = !(savedInstanceState.getBoolean("intent_key_is_modify", false) and savedInstanceState.containsKey("option_is_stop_loss_profit"))
        hasRollingPositionId = !savedInstanceState.getString("rolling_position_id").isNullOrBlank()
    }

    /**
     * Null or true becomes false, and false becomes true; the result is persisted before
     * visibility is recomputed.
     */
    fun toggleChartIcon() {
        chartIconOpen.value = chartIconOpen.value == false
        TradeSpConfig.getInstance().putBoolean("sp_key_last_chart_icon_open", chartIconOpen.value == true)
        updateVisibility()
    }

    /**
     * chartEnabled must be assigned first, since both later values read it back.
     */
    private fun updateVisibility() {
        chartEnabled.value = (OrderSettingConfig.getInstance().isSettingEnabled(BROKER_WB_OPTION_PAGE_CHART_ENABLE)
                && showOptionChart
                && allowNormalOrder)

        // Example: a multi-leg strategy (tickerSelected false) with the icon open and the chart
        // enabled gives tickerInfoVisible true and chartLayoutVisible false. A single-leg strategy
        // without a rolling id flips both.
        tickerInfoVisible.value = (!tickerSelected || hasRollingPositionId)
                && chartIconOpen.value == true
                && chartEnabled.value == true

        chartLayoutVisible.value = tickerSelected
                && !hasRollingPositionId
                && chartIconOpen.value == true
                && chartEnabled.value == true
    }

    /**
     * Ids other than the two registered ones are ignored.
     */
    override fun onSettingChanged(id: Int) {
        when (id) {
            BROKER_WB_OPTION_PAGE_CHART_ENABLE -> updateVisibility()
            BROKER_WB_OPTION_PAGE_STRATEGY_ICON_ENABLE -> {
                strategyIconEnabled.value = OrderSettingConfig.getInstance().isSettingEnabled(BROKER_WB_OPTION_PAGE_STRATEGY_ICON_ENABLE)
            }
        }
    }

    fun requestChartVisibility(show: Boolean) {
        chartVisibilityRequest.value = show
    }

    /**
     * The tickerSelected setter already refreshes visibility. When the strategy differs from the
     * previous one and is multi-leg, the icon is forced open and persisted, which needs a second
     * refresh. lastStrategy starts null, so the first multi-leg strategy also forces it open.
     */
    fun onTickerChanged(tickerOptionStrategyBean: OptionStrategyBean) {
        tickerSelected = OptionStrategyManager.isSingleLeg(tickerOptionStrategyBean.strategy)
        if (lastStrategy != tickerOptionStrategyBean.strategy && !tickerSelected) {
            chartIconOpen.value = true
            TradeSpConfig.getInstance().putBoolean("sp_key_last_chart_icon_open", true)
            updateVisibility()
        }
        lastStrategy = tickerOptionStrategyBean.strategy
    }

    /**
     * Setting ids used for registration, lookup and dispatch in onSettingChanged.
     */
    companion object {
        private const val BROKER_WB_OPTION_PAGE_CHART_ENABLE = 711
        private const val BROKER_WB_OPTION_PAGE_STRATEGY_ICON_ENABLE = 4
    }
}
