/*
 * List row with an integer title and optional text, marked as viewType 4.
 */
package com.talvidor.ticker.detail.tab.funds.summary.viewmodel

import com.talvidor.core.framework.baseui.model.ListItem

data class FundArchivesDesViewModel(
    val title: Int,
    val value: String?
) : ListItem() {
    init {
        viewType = 4
    }
}
