/*
 * Presenter for the dialog chart. It sets the buy/sell tip offset to 196dp instead of the trade
 * presenter's 180dp. A ticker change clears the indicators without re-adding a saved one. After
 * the base configuration, it removes main indicators and hides them on touch. Chart item changes
 * are ignored.
 */
package com.talvidor.commonmodule.ticker.chart.option

import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.financechats.chart.ChartState
import com.talvidor.financechats.chart.viewmodel.ChartViewModel

class DialogTradeOptionChartPresenter : TradeOptionChartPresenter() {

    override fun refreshBuySellTips(): Float {
        return 196.dpToFloat()
    }

    override fun onTickerChanged(tickerKey: TickerKey?) {
        indicatorIds?.clear()
    }

    override fun configureChart(state: ChartState<ChartViewModel>?, cancelled: Boolean, reset: Boolean){
        // super runs first so that the two settings below overwrite whatever the base
        // configuration set.
        super.configureChart(state, cancelled, reset)
        state?.model?.mainIndicatorTypes = null
        state?.touchIndex?.isHideMainIndicator = true
    }

    override fun onChartItemChanged(scrollEndPos: Int, needUpdate: Boolean) {
        
    }
}
