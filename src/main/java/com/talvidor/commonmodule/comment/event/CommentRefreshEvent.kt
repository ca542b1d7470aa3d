package com.talvidor.commonmodule.comment.event

/**
 * The comment list of the open post is to be loaded again; the type alone is the signal.
 */
class CommentRefreshEvent
