package com.talvidor.library.broker.talvidor.option.v2.bean

import com.talvidor.library.broker.talvidor.option.view.OptionExpireDateIntervalData

/**
 * One switch button of the option chart (strike width or expiration interval): whether it shows,
 * whether it can be used, and the value it holds.
 */
class OptionSwitchButtonData {
    var isVisible: Boolean = false

    var isEnabled: Boolean = true

    var selectedData: OptionExpireDateIntervalData? = null
}
