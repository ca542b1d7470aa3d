package com.talvidor.commonmodule.comment.event

/**
 * A wefolio order was placed; the type alone is the signal.
 */
class OrderPlacedEvent
