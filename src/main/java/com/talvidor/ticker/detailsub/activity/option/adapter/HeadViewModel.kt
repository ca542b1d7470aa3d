/*
 * Header row model carrying the trade side and option direction that the adapter renders.
 */
package com.talvidor.ticker.detailsub.activity.option.adapter

import com.talvidor.core.framework.baseui.model.ListItem

class HeadViewModel(
    val isBuy: Boolean,
    val direction: String
) : ListItem() {
    init {
        viewType = 1
    }
    var orderBy = "POP_D"/// 排序字段

}
