/*
 * Maps one IdeaCardBean to at most one PositionItem, choosing by its type code. Types 1 and 10
 * become single posts and are checked against postIds, which this function also updates. The other
 * listed types become section items, and unknown types give null.
 */
package com.talvidor.dynamicmodule.community.idea.model

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.IdeaCardBean
import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.dynamicmodule.disclaimer.IdeaCardConverter

fun toPostViewModel(bean: IdeaCardBean, postIds: MutableSet<String>): PositionItem? {
    return when (bean.type) {
        // 观点
        1 -> IdeaCardConverter.toFirstPostItem(bean)?.run {
            // The first time a postId is seen, it is recorded and the item is returned. Later
            // beans with the same id give null. Example: two type-1 beans with postId "a" give the
            // item and then null.
            if (!postIds.contains(postId)) {
                postIds.add(postId)
                this
            } else null
        }
        4 -> IdeaCardConverter.toUnreadGroupsSection(bean)
        5 -> IdeaCardConverter.toHotGroupsSection(bean)
        7 -> IdeaCardConverter.toHotCardsSection(bean)
        8 -> IdeaCardConverter.toHotCourseSection(bean)
        // 问答流
        10 -> IdeaCardConverter.toFirstFaqItem(bean)?.run {
            if (!postIds.contains(postId)) {
                postIds.add(postId)
                // The cast gives this branch the same PositionItem result type as the others.
                this as PositionItem
            } else null
        }
        11 -> IdeaCardConverter.toHotLiveSection(bean)
        12 -> IdeaCardConverter.toDiscussionSection(bean)
        13 -> IdeaCardConverter.toTradeNoteSection(bean)
        else -> null
    }
}
