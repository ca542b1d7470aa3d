package com.talvidor.library.broker.talvidor.option.v2.bean

import java.io.Serializable

/**
 * What the custom strategy edit page hands back: the strike chosen for the leg, null to keep it.
 */
class OptionCustomStrategyPageResultData : Serializable {
    var modifiedStrikePrice: String? = null
}
