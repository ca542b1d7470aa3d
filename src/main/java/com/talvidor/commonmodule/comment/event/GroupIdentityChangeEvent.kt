package com.talvidor.commonmodule.comment.event

/**
 * 圈子用户身份变更事件。
 *
 * @property groupUuid 圈子 ID。
 * @property identity 新的身份值。
 */
data class GroupIdentityChangeEvent(val groupUuid: String, val identity: Int)
