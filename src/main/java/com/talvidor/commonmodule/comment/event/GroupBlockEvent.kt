package com.talvidor.commonmodule.comment.event

/**
 * 圈子封禁或解封事件。
 *
 * @property uuid 圈子 ID。
 * @property isBlock 是否被封禁。
 */
data class GroupBlockEvent(val uuid: String,val isBlock:Boolean)
