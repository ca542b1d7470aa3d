package com.talvidor.commonmodule.comment.event

/**
 * 帖子加精操作事件。
 *
 * @property groupUuid 圈子 ID。
 * @property isSuccess 操作是否成功。
 */
data class PostFeaturedEvent(val groupUuid: String, private var isSuccess: Boolean) {
    /**
     * Private isSuccess still takes part in equals, hashCode and this string.
     */
    override fun toString(): String = "PostFeatured(groupUuid=$groupUuid, isSuccess=$isSuccess)"
}
