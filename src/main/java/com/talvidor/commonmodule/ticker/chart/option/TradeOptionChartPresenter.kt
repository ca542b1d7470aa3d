/*
 * Presenter for the trade option mini chart. Every ticker apply clears the trade flags and passes
 * reset as false. configureChart puts the touch index into a simple mini mode with no events,
 * markers or linkage. indicatorIds holds at most one sub-indicator, set through setIndicatorShown
 * and replaceSubIndicator. The chosen type is stored in IndicatorSettings.
 */
package com.talvidor.commonmodule.ticker.chart.option

import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.ticker.chart.trade.indicator.IndicatorSettings
import com.talvidor.commonmodule.ticker.chart.trade.order.viewmodel.ChartTradeOrderViewModel
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.financechats.chart.ChartState
import com.talvidor.financechats.chart.viewmodel.ChartViewModel
import com.talvidor.financechats.uschart.indicator.ChartIndicator

open class TradeOptionChartPresenter : OptionMiniChartPresenter() {

    /**
     * Null means the value was never set, so the first setIndicatorShown call always applies.
     */
    private var indicatorShown: Boolean? = null

    override fun refreshBuySellTips(): Float {
        return 180.dpToFloat()
    }

    override fun applyTickerParams(
        tickerKey: TickerData,
        anim: Boolean,
        reset: Boolean,
        force: Boolean,
        updateNew: Boolean
    ): Int {
        // Both flags are cleared before the base call, and reset is always false whatever the
        // caller passed.
        tradeEnabled = false
        tradeDataReady = false
        return super.applyTickerParams(tickerKey, anim, false, force, updateNew)
    }

    override fun onTickerChanged(tickerKey: TickerKey?) {
        // The list is emptied, and the saved indicator type is re-added only when trading is
        // enabled.
        indicatorIds?.run {
            clear()
            if (tradeEnabled){
                add(IndicatorSettings.getIndicatorType())
            }
        }

    }

    override fun configureChart(state: ChartState<ChartViewModel>?, cancelled: Boolean, reset: Boolean) {
        super.configureChart(state, cancelled, reset)
        state?.touchIndex?.touchMode = 3
        state?.touchIndex?.isSimpleMode = true
        state?.touchIndex?.setShowEvents(false)
        state?.touchIndex?.setShowMarkers(false)
        state?.touchIndex?.setMiniMode(true)
        // A null result from checkTdEnabled counts as not loaded.
        var isMaxPositionLoaded = checkTdEnabled()?.isPositionLoaded() ?: false
        // The position line is hidden only when the position is not loaded and tradeDataReady is false.
        if (!isMaxPositionLoaded && !tradeDataReady) {
            state?.touchIndex?.setShowPositionLine(false)
        }

        state?.touchIndex?.setLinkageEnabled(false)

    }

    override fun onChartReset() {
    }

    override fun requestYearlyTrades(): Int {
        return 2
    }

    override fun onChartItemChanged(scrollEndPos: Int, needUpdate: Boolean) {

    }

    fun setIndicatorShown(show: Boolean) {
        // Unchanged values are skipped. Without a view, the new value is recorded but not applied.
        if (indicatorShown == null || indicatorShown != show) {
            indicatorShown = show
            if (getView() != null) {
                indicatorIds.clear()
                if (indicatorShown == true) {
                    indicatorIds.add(IndicatorSettings.getIndicatorType())
                }
                applyIndicators(indicatorIds)
            }
        }
    }

    override fun replaceSubIndicator(type: Int, indicator: ChartIndicator?) {
        // Ignored unless trading is enabled. Otherwise the list becomes only the given type, which
        // is also saved. Example: type 5 gives indicatorIds = [5].
        if (!tradeEnabled){
            return
        }
        indicatorIds.clear()
        indicatorIds.add(type)
        IndicatorSettings.setIndicatorType(type)
        applyIndicators(indicatorIds)
    }
}
