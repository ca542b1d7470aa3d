/*
 * Callbacks for receiving a loaded list of conversation items with a more-pages flag, and for
 * loading-state changes.
 */
package com.talvidor.accountmodule.message.conversation

import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationItemData

interface ConversationListener {
    fun onDataLoaded(data: MutableList<MessageConversationItemData>?, hasMore: Boolean)
    fun onLoadingChanged(isLoading: Boolean)
}
