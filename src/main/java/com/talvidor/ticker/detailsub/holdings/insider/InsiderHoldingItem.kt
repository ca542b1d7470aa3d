/*
 * Wraps one InsiderHoldingBean as a list row whose viewType is fixed to TYPE_INSIDER, so the
 * insider row layout is used.
 */
package com.talvidor.ticker.detailsub.holdings.insider

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.company.InsiderHoldingBean
import com.talvidor.ticker.detailsub.holdings.HoldingItem

open class InsiderHoldingItem(holding: InsiderHoldingBean) : HoldingItem() {
    var insiderHolding: InsiderHoldingBean

    init {
        viewType = HoldingItem.TYPE_INSIDER
        insiderHolding = holding
    }
}
