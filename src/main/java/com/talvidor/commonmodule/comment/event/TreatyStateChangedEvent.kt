package com.talvidor.commonmodule.comment.event

/**
 * The treaty state changed (posted with AgreeTreatyChangedEvent when the agreement flips); the
 * type alone is the signal.
 */
class TreatyStateChangedEvent
