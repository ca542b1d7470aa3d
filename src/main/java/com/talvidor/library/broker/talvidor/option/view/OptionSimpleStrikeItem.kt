package com.talvidor.library.broker.talvidor.option.view

import com.talvidor.library.broker.talvidor.option.view.select.OptionSelectItem

/**
 * A strike row of OptionStrikesSelectSimplifyLayout: the raw strike and its display text.
 */
class OptionSimpleStrikeItem(val price: String) : OptionSelectItem() {

    constructor(price: String, desc: String?) : this(price) {
        this.desc = desc
    }
}
