package com.talvidor.commonmodule.globalsearch.item

import com.talvidor.core.framework.baseui.model.ListItem

/**
 * Separator line between two sections of the all-results tab.
 */
class DividerItem(type: Int) : ListItem() {
    init {
        viewType = type
    }
}
