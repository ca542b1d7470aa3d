package com.talvidor.dynamicmodule.community.wefolio.v2.item

import com.talvidor.core.framework.baseui.model.ListItem

/**
 * A list item whose view type is fixed to a constant when it is created.
 */
class WeFolioItem : ListItem() {
    init {
        viewType = 166
    }
}
