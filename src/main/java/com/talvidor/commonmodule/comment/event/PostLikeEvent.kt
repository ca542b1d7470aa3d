package com.talvidor.commonmodule.comment.event

/**
 * 帖子点赞事件。
 *
 * @property postId 帖子 ID。
 * @property isLike 是否已点赞。
 * @property likeCount 当前点赞数量。
 */
data class PostLikeEvent(val postId: String, val isLike: Boolean, val isUnLike: Boolean, val likeCount: Long)
