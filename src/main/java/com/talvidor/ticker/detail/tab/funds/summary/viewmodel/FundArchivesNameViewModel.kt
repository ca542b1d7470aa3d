/*
 * List row holding an optional ticker id, image and name, marked as viewType 1.
 */
package com.talvidor.ticker.detail.tab.funds.summary.viewmodel

import com.talvidor.core.framework.baseui.model.ListItem

data class FundArchivesNameViewModel(val tickerId: String?, val image: String?, val name: String?) : ListItem() {
    init {
        viewType = 1
    }
}
