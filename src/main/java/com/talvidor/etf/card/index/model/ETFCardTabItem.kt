/*
 * Wraps one ETFCardTab as a list row of view type 1.
 */
package com.talvidor.etf.card.index.model

import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.etf.network.pojo.ETFCardTab

class ETFCardTabItem : ListItem() {
    var etfCardTab: ETFCardTab? = null

    init {
        viewType = 1
    }
}
