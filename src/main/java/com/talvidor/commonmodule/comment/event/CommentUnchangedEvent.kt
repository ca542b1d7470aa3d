package com.talvidor.commonmodule.comment.event

/**
 * The feed tab was shown again with nothing changed; the type alone is the signal.
 */
class CommentUnchangedEvent
