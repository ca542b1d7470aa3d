/*
 * Relays requests for an event list. loadTcEvents stores the callback and posts a
 * TcEventListParams, using a new UsChartData when usChartData is null. The on* methods forward to
 * that stored callback and do nothing before the first load.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog.pad.model

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.financechats.uschart.data.UsChartData

class PadTcEventListModel : AppViewModel<TcEventListParams>() {

    private var callback: TcEventListCallback? = null

    fun loadTcEvents(
        usChartData: UsChartData?,
        pricePeriod: String,
        startPeriod: String?,
        endPeriod: String?,
        position: Int,
        callback: TcEventListCallback,
    ) {
        // A later load replaces the previous callback, so only the latest caller gets events.
        this.callback = callback
        data.postValue(
            TcEventListParams(orElse(usChartData, UsChartData()), pricePeriod, startPeriod, endPeriod, position)
        )
    }

    fun onPeriodChanged(eventPeriod: String) {
        callback?.onPeriodChanged(eventPeriod)
    }

    fun onEventClicked(eventId: String) {
        callback?.onEventClicked(eventId)
    }

    fun onRefresh() {
        callback?.onRefresh()
    }

    fun onDismiss() {
        callback?.onDismiss()
    }
}
