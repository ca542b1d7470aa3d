package com.talvidor.commonmodule.comment.event

/**
 * Asks for the community data kept on the device to be cleared; the type alone is the signal.
 */
class CleanCmEvent
