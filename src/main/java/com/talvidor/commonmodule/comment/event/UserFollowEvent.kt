package com.talvidor.commonmodule.comment.event

/**
 * 用户关注状态更新事件。
 *
 * @property uuid 目标用户 ID。
 * @property isFollow 是否已关注。
 */
data class UserFollowEvent(val uuid: String, val isFollow: Boolean)
