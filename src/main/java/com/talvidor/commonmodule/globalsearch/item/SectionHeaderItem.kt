package com.talvidor.commonmodule.globalsearch.item

import com.talvidor.core.framework.baseui.model.ListItem

/**
 * Section title of the all-results tab ("Stocks", "News", ...).
 */
class SectionHeaderItem(@JvmField val name: String?, type: Int) : ListItem() {
    init {
        viewType = type
    }
}
