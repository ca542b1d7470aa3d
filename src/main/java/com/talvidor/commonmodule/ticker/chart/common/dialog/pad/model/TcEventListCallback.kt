/*
 * List actions that PadTcEventListModel forwards to whoever last called loadTcEvents.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog.pad.model

interface TcEventListCallback {

    fun onRefresh()

    fun onPeriodChanged(eventPeriod: String)

    fun onDismiss()

    fun onEventClicked(eventId: String)
}
