package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

/**
 * Earnings per share by period: the actual and the analysts' forecast value of each (xAxis is the
 * period's label).
 */
class ForecastEpsInfo : Serializable {
    @JvmField
    var points: List<PointsInfo?>? = null
}
