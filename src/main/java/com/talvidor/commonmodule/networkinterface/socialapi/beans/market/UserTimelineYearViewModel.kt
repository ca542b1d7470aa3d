/*
 * Year separator row, with view type 129, holding the year text, the message that opened the year,
 * the source page and a line type.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.market

import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.service.services.session.MessageInfo

class UserTimelineYearViewModel : ListItem() {
    var yearStr: String? = null
    /**
     * 2 matches UserTimelineViewModel.TYPE_MIDDLE; only the first year row built is set to
     * TYPE_FIRST.
     */
    var verticalLineType = 2
    var fromPage: String? = null
    var userTimelineVO: MessageInfo? = null
    init {
        viewType = 129
    }
}
