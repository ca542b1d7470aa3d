/*
 * Applies a GroupIdentityChangeEvent to a post. The post's own first group is tried first, and the
 * forwarded post's group is tried only if that does not match.
 */
package com.talvidor.group.router

import com.talvidor.commonmodule.comment.event.GroupIdentityChangeEvent
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel

/**
 * 用于提供postItemModel相关的事件分发
 * 该对象提供Post数据与ChangedEvent之间的桥接，将event的数据按要求赋值到model中
 */
object GroupPostEventHandler {
    /**
     * 核心处理方法
     * 将数据顺序更新到相应位置
     * @param postItemViewModel 帖子model
     * @param event 事件信息
     */
    fun dispatchGroupEvent(
        postItemViewModel: PostItemViewModel?,
        event: GroupIdentityChangeEvent
    ) {
        val noLink = applyIdentity(postItemViewModel, event)
        if (noLink) {
            applyIdentity(postItemViewModel?.mForwardPostItemViewModel, event)
        }
    }

    /**
     * 根据Event创建更新信息，并赋值
     * @param postItem 需要修改的帖子数据
     * @param event 修改事件
     * @return 没有匹配到对应圈子时返回true
     */
    private fun applyIdentity(postItem: PostItemViewModel?, event: GroupIdentityChangeEvent): Boolean {
        var isChanged = false
        // Only groups[0] is compared, so a matching group later in the list is ignored.
        postItem?.groups?.takeIf {
            it.isNotEmpty()
        }?.get(0)?.takeIf {
            event.groupUuid == it.groupUuid
        }?.let {
            isChanged = true
            it.observer.groupIdentity = event.identity
            // Posting is allowed for identities 1, 2 or 3, or whenever groupPolicy is 1; for
            // example, identity 0 with policy 1 still allows posting.
            it.allowPost = listOf(1, 2, 3).contains(event.identity) || it.groupPolicy == 1
        }
        return !isChanged
    }
}
