package com.talvidor.commonmodule.option.strategy.leg

import java.io.Serializable

/**
 * One step of a strategy's guide: its text and an optional picture (a URL; blank shows none).
 */
class DescribeInfo : Serializable {
    var content: String? = null
    var imgPath: String? = null
}
