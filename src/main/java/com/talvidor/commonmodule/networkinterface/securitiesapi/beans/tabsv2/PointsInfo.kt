package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

/**
 * One period of ForecastEpsInfo: its label (xAxis), the actual EPS and the analysts' forecast.
 */
class PointsInfo : Serializable {
    @JvmField
    var xAxis: String = ""

    @JvmField
    var valueActual: Float? = null

    @JvmField
    var valueForecast: Float? = null
}
