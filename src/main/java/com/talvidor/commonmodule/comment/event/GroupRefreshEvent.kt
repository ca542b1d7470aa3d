package com.talvidor.commonmodule.comment.event

/**
 * The group groupUuid is to be loaded again.
 */
class GroupRefreshEvent(val groupUuid: String)
