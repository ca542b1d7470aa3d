/*
 * Wraps one institutional holding bean as a list row and sets the content view type, so the
 * adapter binds it as a data row.
 */
package com.talvidor.ticker.detailsub.holdings.institutions

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.company.InstitutionalHoldingBean
import com.talvidor.ticker.detailsub.holdings.HoldingItem

class InstitutionalHoldingItem(var institutionalHolding: InstitutionalHoldingBean) :
    HoldingItem() {

    init {
        this.viewType = HoldingItem.contentViewType
    }
}
