/*
 * Derives whether the stock chart panel shows from two inputs: a persisted icon-open flag that
 * defaults to closed, and setting 712 read from OrderSettingConfig. The combined value is
 * recomputed on toggle and whenever that setting changes. Setting 4 separately drives
 * strategyIconEnabled. Listeners for both ids are registered on construction.
 */
package com.talvidor.library.broker.talvidor.option.v2.normal.quote

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig
import com.talvidor.library.broker.common.order.setting.config.SettingChangeListener
import com.talvidor.library.broker.common.order.setting.config.TradeSpConfig

class StockQuoteViewModel : AppViewModel<Any>(), SettingChangeListener {
    val stockChartIconOpen: ObservableData<Boolean>
    val stockChartEnabled: ObservableData<Boolean>
    /**
     * Lazily seeded from the two flags on first read, then kept current only by updateChartState.
     * For example, icon open true and setting disabled gives false.
     */
    val combinedChartState by lazy { ObservableData(stockChartIconOpen.value == true && stockChartEnabled.value == true) }
    val strategyIconEnabled: ObservableData<Boolean>

    init {
        OrderSettingConfig.registerListener(BROKER_WB_OPTION_PAGE_STOCK_CHART_ENABLE, this)
        OrderSettingConfig.registerListener(BROKER_WB_OPTION_PAGE_STRATEGY_ICON_ENABLE, this)
        stockChartIconOpen = ObservableData(TradeSpConfig.getInstance().getBoolean("sp_key_last_stock_chart_icon_open", false))
        stockChartEnabled = ObservableData(OrderSettingConfig.getInstance().isSettingEnabled(BROKER_WB_OPTION_PAGE_STOCK_CHART_ENABLE))
        strategyIconEnabled = ObservableData(OrderSettingConfig.getInstance().isSettingEnabled(BROKER_WB_OPTION_PAGE_STRATEGY_ICON_ENABLE))
    }

    /**
     * Null or true becomes false. The new state is persisted under the stock-specific key,
     * separate from the option header's key, before the combined state is recomputed.
     */
    fun toggleChartIcon() {
        stockChartIconOpen.value = stockChartIconOpen.value == false
        TradeSpConfig.getInstance().putBoolean("sp_key_last_stock_chart_icon_open", stockChartIconOpen.value == true)
        updateChartState()
    }

    /**
     * Re-reads the setting so both the raw and combined values reflect the latest config, even
     * when called from a toggle.
     */
    private fun updateChartState() {
        stockChartEnabled.value = OrderSettingConfig.getInstance().isSettingEnabled(BROKER_WB_OPTION_PAGE_STOCK_CHART_ENABLE)
        combinedChartState.value = stockChartIconOpen.value == true && stockChartEnabled.value == true
    }

    /**
     * Ids other than the two registered ones are ignored.
     */
    override fun onSettingChanged(id: Int) {
        when (id) {
            BROKER_WB_OPTION_PAGE_STOCK_CHART_ENABLE -> {
                updateChartState()
            }
            BROKER_WB_OPTION_PAGE_STRATEGY_ICON_ENABLE -> {
                strategyIconEnabled.value = OrderSettingConfig.getInstance().isSettingEnabled(BROKER_WB_OPTION_PAGE_STRATEGY_ICON_ENABLE)
            }
        }
    }

    companion object {
        private const val BROKER_WB_OPTION_PAGE_STOCK_CHART_ENABLE = 712
        private const val BROKER_WB_OPTION_PAGE_STRATEGY_ICON_ENABLE = 4
    }
}
