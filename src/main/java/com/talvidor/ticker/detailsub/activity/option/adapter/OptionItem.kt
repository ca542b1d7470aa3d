/*
 * Wraps one option result bean as a list row with viewType 0, which the adapter binds as a result
 * row.
 */
package com.talvidor.ticker.detailsub.activity.option.adapter

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.OptionResultBeanItem
import com.talvidor.core.framework.baseui.model.ListItem

class OptionItem(
    val data: OptionResultBeanItem
):ListItem() {
    init {
        viewType = 0
    }
}
