package com.talvidor.commonmodule.comment.event

/**
 * The post list of the group groupUuid is to be loaded again.
 */
class PostRefreshEvent(val groupUuid: String)
