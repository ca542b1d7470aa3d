package com.talvidor.commonmodule.globalsearch.item

import com.talvidor.core.framework.baseui.model.ListItem

/**
 * The "more" row under a section of the all-results tab; functionType is the tab it switches to.
 */
class FunctionTypeItem(@JvmField val name: String?, type: Int, @JvmField val functionType: Int) : ListItem() {
    init {
        viewType = type
    }
}
