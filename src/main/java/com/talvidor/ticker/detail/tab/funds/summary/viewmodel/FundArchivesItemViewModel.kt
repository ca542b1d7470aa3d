/*
 * List row with an icon, a title and optional text, marked as viewType 2 rather than 3.
 */
package com.talvidor.ticker.detail.tab.funds.summary.viewmodel

import com.talvidor.core.framework.baseui.model.ListItem

data class FundArchivesItemViewModel(
    val icon: Int,
    val title: Int,
    val value: String?
) : ListItem() {
    init {
        viewType = 2
    }
}
