/*
 * Holds one vote choice's text and marks it with view type 110 for list adapters.
 */
package com.talvidor.postItem.view.post.child.vote.option

import com.talvidor.core.framework.baseui.model.ListItem

/**
 * 投票选项数据
 */
class VoteOption2(var optionText: String? = null) : ListItem() {
    init {
        viewType = VIEW_TYPE
    }

    companion object {
        const val VIEW_TYPE = 110
    }
}
