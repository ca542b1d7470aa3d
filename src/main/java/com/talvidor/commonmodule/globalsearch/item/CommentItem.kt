package com.talvidor.commonmodule.globalsearch.item

import com.talvidor.core.framework.baseui.model.ListItem

/**
 * A post found by search. type is the post kind (2 post, 16 and 512 topics); time is epoch
 * milliseconds. highlight is the word marked in the title: the first matched word the server
 * gave, else the keyword typed.
 */
class CommentItem(
    highlights: List<String>?,
    @JvmField val commentsId: String?,
    @JvmField val type: Int,
    @JvmField val title: String?,
    @JvmField val time: Long,
    @JvmField val uuid: String?,
    searchText: String?,
    itemType: Int,
    @JvmField val groupId: String?
) : ListItem() {
    @JvmField
    val highlight: String? = highlights?.firstOrNull() ?: searchText

    init {
        viewType = itemType
    }
}
