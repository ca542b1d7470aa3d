package com.talvidor.commonmodule.comment.event

/**
 * 帖子评论计数更新事件。
 *
 * @property postId 帖子 ID。
 * @property count 最新计数。
 */
data class CommentCountEvent(val postId: String, val count: Long)
