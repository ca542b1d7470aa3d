package com.talvidor.commonmodule.comment.event

/**
 * 话题数量更新事件。
 *
 * @property uuid 关联 ID。
 * @property count 数量。
 */
data class TopicCountEvent(
    private val uuid: String,
    private val count: Long
)
