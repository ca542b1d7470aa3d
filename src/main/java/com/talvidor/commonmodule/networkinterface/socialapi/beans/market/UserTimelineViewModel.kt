/*
 * Row for one timeline message, with view type 127. verticalLineType holds one of the TYPE
 * constants and defaults to middle; the FROM_PAGE constants are values for a year row's fromPage.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.market

import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.service.services.session.MessageInfo

class UserTimelineViewModel : ListItem() {
    var userTimelineVO: MessageInfo? = null
    var isSelected = false
    var verticalLineType = TYPE_MIDDLE

    init {
        viewType = 127
    }

    companion object {
        const val TYPE_FIRST = 1
        const val TYPE_MIDDLE = 2
        const val TYPE_LAST = 3

        const val FROM_PAGE_USER_HOME = "timeline_user_home"
        const val FROM_PAGE_EDIT = "timeline_edit"
    }
}
