package com.talvidor.library.broker.talvidor.option.view

import com.talvidor.library.broker.talvidor.option.view.select.OptionSelectItem

/**
 * A row of OptionStrikeWidthChangeLayout: the raw strike step and its display text.
 */
class StrikeWidthItem(@JvmField val item: String?) : OptionSelectItem() {

    constructor(item: String?, desc: String?) : this(item) {
        this.desc = desc
    }
}
