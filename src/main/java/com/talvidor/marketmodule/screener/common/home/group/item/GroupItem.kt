/*
 * Base list item for the rule-group list, with the view-type codes its subclasses assign.
 */
package com.talvidor.marketmodule.screener.common.home.group.item

import com.talvidor.core.framework.baseui.model.ListItem

open class GroupItem : ListItem() {
    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_SELECTED_RULE = 2
        const val TYPE_UNSELECT_RULE = 3
    }
}
