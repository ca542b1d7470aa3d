package com.talvidor.library.broker.talvidor.option.view

import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.library.broker.talvidor.option.view.select.OptionSelectItem

/**
 * A strike row of OptionStrikesSelectLayout: the strategy built on that strike (or strikes) and
 * its display text.
 */
class OptionStrikeItem(@JvmField val item: OptionStrategyBean?) : OptionSelectItem() {

    constructor(item: OptionStrategyBean?, desc: String?) : this(item) {
        this.desc = desc
    }
}
