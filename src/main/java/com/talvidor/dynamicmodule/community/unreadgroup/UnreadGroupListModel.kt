/*
 * Holds the card's mutable entry list; createMoreItem builds the trailing entry, flagged isMore
 * and without a group bean.
 */
package com.talvidor.dynamicmodule.community.unreadgroup

import com.talvidor.commonmodule.position.model.PositionItem

/**
 * The unread-groups card of the feed (viewType 146).
 */
class UnreadGroupListModel : PositionItem() {

    val ideaUnreadGroupViewModelList: MutableList<UnreadGroupItem> = ArrayList()

    init {
        viewType = 146
    }

    companion object {
        fun createMoreItem(): UnreadGroupItem = UnreadGroupItem().apply { isMore = true }
    }
}
