/*
 * Marks the list row shown when there are no option results.
 */
package com.talvidor.ticker.detailsub.activity.option.adapter

import com.talvidor.core.framework.baseui.model.ListItem

class EmptyItem : ListItem() {

    init {
        viewType = 16
    }
}
