package com.talvidor.dynamicmodule.community.unreadgroup

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.HotGroupBean
import com.talvidor.commonmodule.position.model.PositionItem

/**
 * One group with unread posts in the feed's unread-groups strip; isMore marks the trailing entry
 * that opens the user's groups.
 */
class UnreadGroupItem : PositionItem() {

    var mUnreadGroupBean: HotGroupBean? = null

    var isMore: Boolean = false
}
