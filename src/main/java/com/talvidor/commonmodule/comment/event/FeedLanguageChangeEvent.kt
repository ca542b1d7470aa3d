package com.talvidor.commonmodule.comment.event

/**
 * The user picked another language for the feed's content (posted sticky); the type alone is the
 * signal.
 */
class FeedLanguageChangeEvent
