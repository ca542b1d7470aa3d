package com.talvidor.commonmodule.comment.event

/**
 * A coin transfer went through; the type alone is the signal.
 */
class TransferSuccessEvent
