package com.talvidor.commonmodule.comment.event

/**
 * The feed is to be loaded again; the type alone is the signal.
 */
class FeedRefreshEvent
