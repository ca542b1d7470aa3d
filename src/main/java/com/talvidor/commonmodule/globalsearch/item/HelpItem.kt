package com.talvidor.commonmodule.globalsearch.item

import com.talvidor.core.framework.baseui.model.ListItem

/**
 * A help article found by search. highlight is the word marked in the title: the first matched
 * word the server gave, else the keyword typed.
 */
class HelpItem(
    highlights: List<String>?,
    @JvmField val helpId: String?,
    @JvmField val type: Int,
    @JvmField val title: String?,
    @JvmField val pageUrl: String?,
    searchText: String?,
    itemType: Int
) : ListItem() {
    @JvmField
    val highlight: String? = highlights?.firstOrNull() ?: searchText

    init {
        viewType = itemType
    }
}
