/*
 * Callbacks for fast action buttons. FastActionViewHolder calls onActionClick with the clicked
 * view and the action bound to that row, which may be null.
 */
package com.talvidor.accountmodule.message.conversation

import android.view.View

import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationItemActionButtonData

interface FastActionListener {
    fun onActionClick(v: View, data: MessageConversationItemActionButtonData?)

    fun onActionTick(data: MessageConversationItemActionButtonData?, remain: Long)
}
