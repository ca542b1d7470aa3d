package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

/**
 * Earnings per share by period: the actual and the analysts' forecast value of each (xAxis is the
 * period's label).
 */
class ForecastEpsInfo : Serializable {
    var points: List<Point?>? = null

    class Point : Serializable {
        var xAxis: String = ""
        var valueActual: Float? = null
        var valueForecast: Float? = null
    }
}
