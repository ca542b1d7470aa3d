package com.talvidor.commonmodule.globalsearch.item

import com.talvidor.core.framework.baseui.model.ListItem

/**
 * Last row of a result list once everything is loaded (for groups: the create-group hint).
 */
class FooterItem(type: Int) : ListItem() {
    init {
        viewType = type
    }
}
