package com.talvidor.commonmodule.comment.event

/**
 * The home type that the config resolves no longer matches the current home (or a refresh was
 * forced), so the home is rebuilt; the type alone is the signal.
 */
class HomeTypeChangedEvent
