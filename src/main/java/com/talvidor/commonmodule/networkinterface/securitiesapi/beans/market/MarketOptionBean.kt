/*
 * Extends MarketCommonItemBean with a nullable option derivative, which stays null until assigned.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean

class MarketOptionBean : MarketCommonItemBean() {
    var derivative: TickerOptionBean? = null
}
