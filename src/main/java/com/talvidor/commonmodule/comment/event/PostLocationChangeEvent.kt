package com.talvidor.commonmodule.comment.event

/**
 * 帖子位置变更事件。
 *
 * @property groupUuid 圈子 ID。
 * @property postId 帖子 ID。
 * @property isTop 是否置顶。
 */
data class PostLocationChangeEvent(val groupUuid: String, val postId : String = "", val isTop:Boolean = false)
