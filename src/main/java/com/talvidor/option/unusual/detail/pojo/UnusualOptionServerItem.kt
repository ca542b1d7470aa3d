/*
 * Describes one unusual-activity row: the shared market list item fields plus a nullable option
 * contract bean, all of it Serializable.
 */
package com.talvidor.option.unusual.detail.pojo

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean
import java.io.Serializable

class UnusualOptionServerItem : MarketCommonItemBean(), Serializable {
    var derivative:TickerOptionBean? = null
}
