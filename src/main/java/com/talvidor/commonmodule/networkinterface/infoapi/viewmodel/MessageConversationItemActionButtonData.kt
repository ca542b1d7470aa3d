package com.talvidor.commonmodule.networkinterface.infoapi.viewmodel

/**
 * An action button of a conversation message, also listed as a fast action.
 * actionType 1 opens [uri]; any other type echoes the tap as a message and calls back with [callBackPre].
 * showType picks the button style; text in [content] wrapped in ## is highlighted.
 */
data class MessageConversationItemActionButtonData(
    val id: Long? = null,
    val content: String? = null,
    val showType: Int? = null,
    val actionType: Int? = null,
    val uri: String? = null,
    val callBackPre: String? = null
)
