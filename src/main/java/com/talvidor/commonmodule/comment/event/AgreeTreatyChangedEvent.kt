package com.talvidor.commonmodule.comment.event

/**
 * The user's agreement to the community treaty changed; the type alone is the signal.
 */
class AgreeTreatyChangedEvent
