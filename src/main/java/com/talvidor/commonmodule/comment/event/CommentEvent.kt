package com.talvidor.commonmodule.comment.event

/**
 * Something in the community changed that screens showing feeds or account cards reload for; the
 * type alone is the signal.
 */
class CommentEvent
