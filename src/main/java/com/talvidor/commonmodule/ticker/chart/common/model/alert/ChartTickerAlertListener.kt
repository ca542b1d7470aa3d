/*
 * Per-ticker results: a loaded alert, and the outcome and enabled state of an alert change.
 */
package com.talvidor.commonmodule.ticker.chart.common.model.alert

import com.talvidor.core.framework.service.services.alert2.TickerAlert

interface ChartTickerAlertListener {
    fun onWarningLoaded(tickerId: String, warning: TickerAlert?, success: Boolean)

    fun onAlertOperated(tickerId: String, success: Boolean, enabled: Boolean)
}
