package com.talvidor.commonmodule.comment.event

/**
 * 用户黑名单状态更新事件。
 *
 * @property uuid 目标用户 ID。
 * @property isBlack 是否已加入黑名单。
 */
data class UserBlackEvent(
    val uuid: String,
    val isBlack: Boolean
)
