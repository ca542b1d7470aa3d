/*
 * Holds one saved scroll position and item list, which the presenter's itemCache stores per
 * integer key.
 */
package com.talvidor.accountmodule.message.conversation

import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationItemData

class ConversationState(
    var scrollPosition: Int? = 0,
    var dataList: MutableList<MessageConversationItemData>? = null
)
