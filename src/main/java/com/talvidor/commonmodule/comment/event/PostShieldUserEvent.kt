package com.talvidor.commonmodule.comment.event

/**
 * A group hid the posts of one user: groupUuid is the group, userUuid the hidden user.
 */
class PostShieldUserEvent(val groupUuid: String, val userUuid: String)
