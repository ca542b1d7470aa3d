/*
 * Removes posts from a feed adapter, or updates them in place, when other screens post EventBus
 * events. Each handler runs on the main thread and is called only while this object is registered
 * with the EventBus. Block, delete and report events remove matching post items from the adapter's
 * data. When something is removed, the whole list is redrawn and the host's empty-state check is
 * run. A subscribe event for an earning call updates only that post's row, and a refresh event
 * hands reloading back to the host.
 */
package com.talvidor.mainTab.feed

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.comment.event.DeletePostEvent
import com.talvidor.commonmodule.comment.event.EarningCallSubscribeEvent
import com.talvidor.commonmodule.comment.event.FeedRefreshEvent
import com.talvidor.commonmodule.comment.event.GroupBlockEvent
import com.talvidor.commonmodule.comment.event.PostReportEvent
import com.talvidor.commonmodule.comment.event.UserBlackEvent
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.dynamicmodule.community.idea.model.IdeaStreamType
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The type decides the group-block rule, checkEmptyAdapter runs after each removal, and
 * refreshData runs for every refresh event.
 */
class FeedEventListener<T : PositionItem>(
    private val feedAdapter: AppBaseAdapter<T, BaseViewHolder>,
    private val type: IdeaStreamType,
    private val checkEmptyAdapter: () -> Unit,
    private val refreshData: () -> Unit
) {

    // 拉黑用户后移除其发言
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlackEvent(event: UserBlackEvent) {
        if (event.isBlack) {
            // Items that are not PostItemViewModel give a null uuid here, so they stay unless the
            // event uuid is also null.
            val filter = feedAdapter.data.removeAll {
                (it as? PostItemViewModel)?.headerContent?.userUUId == event.uuid
            }
            // The redraw and the empty check run only when at least one item was removed.
            if (filter) {
                feedAdapter.notifyDataSetChanged()
                checkEmptyAdapter.invoke()
            }
        }
    }

    // 屏蔽群组后移除其发言（关注流除外）
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupBlockEvent(event: GroupBlockEvent) {
        if (event.isBlock) {
            val filter = feedAdapter.data.removeAll {
                // Only a post's first group is checked, so a post whose blocked group is second or
                // later stays.
                val firstGroup = (it as? PostItemViewModel)?.groups?.firstOrNull()
                // In the Follow stream this gives false for every item, so block events never
                // remove anything there.
                firstGroup?.let { group ->
                    group.uuid == event.uuid && type != IdeaStreamType.Follow
                } orElse false
            }
            if (filter) {
                feedAdapter.notifyDataSetChanged()
                checkEmptyAdapter.invoke()
            }
        }
    }

    // 删除发言
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteEvent(event: DeletePostEvent) {
        if (event.postId.isNotEmpty()) {
            val filter = feedAdapter.data.removeAll {
                (it as? PostItemViewModel)?.postId == event.postId
            }
            if (filter) {
                feedAdapter.notifyDataSetChanged()
                checkEmptyAdapter.invoke()
            }
        }
    }

    //举报后隐藏发言
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReportEvent(event: PostReportEvent) {
        // Handled the same way as a delete event: every post with this id is removed.
        if (event.postId.isNotEmpty()) {
            val filter = feedAdapter.data.removeAll {
                (it as? PostItemViewModel)?.postId == event.postId
            }
            if (filter) {
                feedAdapter.notifyDataSetChanged()
                checkEmptyAdapter.invoke()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: FeedRefreshEvent) {
        // The event's contents are ignored.
        refreshData.invoke()
    }

    // 财报预约
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEarningEvent(event: EarningCallSubscribeEvent) {
        if (event.id.isNotEmpty()) {
            // The predicate also writes reservedStatus, and indexOfFirst stops at the first match,
            // so only the first post with this id is updated.
            val filter = feedAdapter.data.indexOfFirst {
                val earningCallData = (it as? PostItemViewModel)?.earningCallData
                if (earningCallData?.id == event.id) {
                    earningCallData.reservedStatus = if (event.booked) 1 else 0
                    true
                } else {
                    false
                }
            }
            if (filter >= 0) {
                // Data indexes exclude header views, so the header count is added: data index 3
                // with one header redraws adapter position 4.
                feedAdapter.notifyItemChanged(filter + feedAdapter.headerLayoutCount)
            }
        }
    }

}
