/*
 * Marks the footer row, which the option adapter inflates without binding.
 */
package com.talvidor.ticker.detailsub.activity.option.adapter

import com.talvidor.core.framework.baseui.model.ListItem

class FooterItem : ListItem() {
    init {
        viewType = 17
    }
}
