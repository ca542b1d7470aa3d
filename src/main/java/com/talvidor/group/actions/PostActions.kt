/*
 * Builds the operation menu for one post from the post type, the viewer's identity id and the
 * viewer's uuid. The type picks a builder. Every builder adds an optional share item, then either
 * a delete item for the viewer's own post or report plus shield items for someone else's post.
 * Types 1 and 2 then append three status items and, depending on the identity, remove-member and
 * blacklist items. Items are added to the returned list in exactly that order.
 */
package com.talvidor.group.actions

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.dynamicmodule.R
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.group.identity.base.GroupIdentity
import com.talvidor.group.identity.operation.DeletePostOperate
import com.talvidor.group.identity.operation.GroupCommentShieldAction
import com.talvidor.group.identity.operation.GroupOperateItem
import com.talvidor.group.identity.operation.JoinBlackListOperate
import com.talvidor.group.identity.operation.PostFeaturedOperate
import com.talvidor.group.identity.operation.PostRemoveMemberAction
import com.talvidor.group.identity.operation.PostReportAction
import com.talvidor.group.identity.operation.PostSinkBottomItem
import com.talvidor.group.identity.operation.PostTopItem
import com.talvidor.group.identity.operation.ShareIdeaAction

/**
 * Builds post operation lists based on identity and ownership.
 */
object PostActions {
    /**
     * Type and identityId are separate inputs: type selects the builder, while identityId only
     * becomes a GroupIdentity that the type 1 and 2 builders consult. A null or unlisted type
     * falls to the member builder.
     */
    fun buildPostActions(
        uuid: String,
        type: Int?,
        identityId: Int?,
        postItem: PostItemViewModel
    ): ArrayList<GroupOperateItem> {
        val identity = IdentityFactory.createIdentity(identityId)
        return when (type) {
            1 -> buildOwnerPostActions(uuid, identity, postItem)
            2 -> buildAdminPostActions(uuid, identity, postItem)
            3 -> buildGuestPostActions(uuid, postItem)
            4 -> buildViewerPostActions(uuid, postItem)
            else -> buildMemberPostActions(uuid, postItem)
        }
    }

    private fun buildOwnerPostActions(
        uuid: String,
        identity: GroupIdentity,
        postItem: PostItemViewModel
    ): ArrayList<GroupOperateItem> {
        val actions = ArrayList<GroupOperateItem>()
        val shareAction = buildShareAction(postItem)
        shareAction?.let { actions.add(it) }
        // A null post detail, publisher or uuid is replaced by a fallback before the comparison,
        // so the ownership check never throws. Ownership decides between the lone delete item and
        // the report-plus-shield pair.
        val isOwnPost = (postItem.mOriginalPostDetailBean?.publisher?.userUuid ?: "") == uuid
        if (isOwnPost) {
            actions.add(DeletePostOperate(postItem))
        } else {
            actions.add(buildReportAction(postItem))
            actions.add(buildDeleteAction(postItem))
        }
        // Status items always follow the ownership items. For example, a shareable post by someone
        // else with status 3 yields share, report and shield, then three status items with only
        // the second flagged.
        actions.addAll(buildStatusActions(postItem))
        // Identity id 1 adds no role items. Other ids get remove-member unless the id is 5, and
        // blacklist unless the id is 4, so id 4 adds only remove-member and id 3 adds both.
        when (identity.getIdentityId()) {
            1 -> Unit
            else -> {
                if (identity.getIdentityId() != 5) {
                    actions.add(PostRemoveMemberAction(postItem))
                }
                if (identity.getIdentityId() != 4) {
                    actions.add(JoinBlackListOperate(postItem))
                }
            }
        }
        return actions
    }

    private fun buildAdminPostActions(
        uuid: String,
        identity: GroupIdentity,
        postItem: PostItemViewModel
    ): ArrayList<GroupOperateItem> {
        val actions = ArrayList<GroupOperateItem>()
        val shareAction = buildShareAction(postItem)
        shareAction?.let { actions.add(it) }
        val isOwnPost = (postItem.mOriginalPostDetailBean?.publisher?.userUuid ?: "") == uuid
        if (isOwnPost) {
            actions.add(DeletePostOperate(postItem))
        } else {
            actions.add(buildReportAction(postItem))
            actions.add(buildDeleteAction(postItem))
        }
        actions.addAll(buildStatusActions(postItem))
        when (identity.getIdentityId()) {
            // Unlike the type 1 builder, this one also skips both role items for identity id 2;
            // for id 5 only the blacklist item is added.
            1, 2 -> Unit
            else -> {
                if (identity.getIdentityId() != 5) {
                    actions.add(PostRemoveMemberAction(postItem))
                }
                if (identity.getIdentityId() != 4) {
                    actions.add(JoinBlackListOperate(postItem))
                }
            }
        }
        return actions
    }

    /**
     * Types 3, 4 and the default produce the same share and ownership items with no status or role
     * items, so a post by someone else yields at most three entries.
     */
    private fun buildGuestPostActions(uuid: String, postItem: PostItemViewModel): ArrayList<GroupOperateItem> {
        val actions = ArrayList<GroupOperateItem>()
        val shareAction = buildShareAction(postItem)
        shareAction?.let { actions.add(it) }
        val isOwnPost = (postItem.mOriginalPostDetailBean?.publisher?.userUuid ?: "") == uuid
        if (isOwnPost) {
            actions.add(DeletePostOperate(postItem))
        } else {
            actions.add(buildReportAction(postItem))
            actions.add(buildDeleteAction(postItem))
        }
        return actions
    }

    private fun buildViewerPostActions(uuid: String, postItem: PostItemViewModel): ArrayList<GroupOperateItem> {
        val actions = ArrayList<GroupOperateItem>()
        val shareAction = buildShareAction(postItem)
        shareAction?.let { actions.add(it) }
        val isOwnPost = (postItem.mOriginalPostDetailBean?.publisher?.userUuid ?: "") == uuid
        if (isOwnPost) {
            actions.add(DeletePostOperate(postItem))
        } else {
            actions.add(buildReportAction(postItem))
            actions.add(buildDeleteAction(postItem))
        }
        return actions
    }

    private fun buildMemberPostActions(uuid: String, postItem: PostItemViewModel): ArrayList<GroupOperateItem> {
        val actions = ArrayList<GroupOperateItem>()
        val shareAction = buildShareAction(postItem)
        shareAction?.let { actions.add(it) }
        val isOwnPost = (postItem.mOriginalPostDetailBean?.publisher?.userUuid ?: "") == uuid
        if (isOwnPost) {
            actions.add(DeletePostOperate(postItem))
        } else {
            actions.add(buildReportAction(postItem))
            actions.add(buildDeleteAction(postItem))
        }
        return actions
    }

    private fun buildReportAction(postItem: PostItemViewModel): PostReportAction {
        // The isReport flag picks both the label and the last argument: 1 when it is set and -1
        // otherwise.
        return if (postItem.isReport) {
            PostReportAction(getFormattedString(R.string.Community_Comment_Intct_1004), postItem, 1)
        } else {
            PostReportAction(getFormattedString(R.string.GGXQ_Comments_21010_1005), postItem, -1)
        }
    }

    private fun buildDeleteAction(postItem: PostItemViewModel): GroupCommentShieldAction {
        // The first and fourth constructor parameters keep their defaults
        return GroupCommentShieldAction(state = -1, postItem = postItem)
    }

    private fun buildShareAction(postItem: PostItemViewModel): ShareIdeaAction? {
        // Share is offered only when the post allows comment sharing and its target type is
        // exactly "post" or "faqs". Returning null lets callers skip the item with ?.let.
        return if (postItem.isShowCommentShare && (postItem.targetType == "post" || postItem.targetType == "faqs")) {
            ShareIdeaAction(postItem)
        } else {
            null
        }
    }

    private fun buildApprovedAction(postItem: PostItemViewModel): PostTopItem {
        return PostTopItem(postItem.operationalStatus == 2, postItem)
    }

    private fun buildPendingAction(postItem: PostItemViewModel): PostFeaturedOperate {
        return PostFeaturedOperate(postItem.operationalStatus == 3, postItem)
    }

    private fun buildRejectedAction(postItem: PostItemViewModel): PostSinkBottomItem {
        return PostSinkBottomItem(postItem.operationalStatus == 1, postItem)
    }

    /**
     * Builds the three status items in a fixed order, each flagged by comparing operationalStatus
     * with 2, 3 and 1 respectively. Because one value can match at most one of these, status 3
     * flags only the second item and status 0 flags none.
     */
    private fun buildStatusActions(postItem: PostItemViewModel): List<GroupOperateItem> {
        return arrayListOf(
            buildApprovedAction(postItem),
            buildPendingAction(postItem),
            buildRejectedAction(postItem)
        )
    }
}
