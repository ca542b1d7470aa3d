/*
 * Header row for the timeline list, carrying the message count, with view type 128.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.market

import com.talvidor.core.framework.baseui.model.ListItem

class UserTimelineHeaderViewModel : ListItem() {
    var timelineCount = 0
    init {
        viewType = 128
    }
}
