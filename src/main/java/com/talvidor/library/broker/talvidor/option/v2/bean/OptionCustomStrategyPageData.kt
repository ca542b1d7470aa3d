package com.talvidor.library.broker.talvidor.option.v2.bean

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo
import java.io.Serializable

/**
 * What the custom strategy edit page shows for the leg being changed: its expiration, strike,
 * direction and quantity, and the expirations and strikes it may move to. Passed in the page's
 * arguments, hence Serializable.
 */
class OptionCustomStrategyPageData : Serializable {
    var selectedOptionLegExpireDate: String? = null
    var optionExpireDateList: List<OptionExpirationDateSimpleInfo>? = null
    var selectedOptionLegStrikePrice: String? = null
    var optionStrikeList: List<String>? = null
    var selectedOptionLegDirection: String? = null
    var selectedOptionLegQuantity: String? = null
}
