package com.talvidor.commonmodule.comment.event

/**
 * A coin transfer went through, so the coin picker closes; the type alone is the signal.
 */
class CoinTransferSuccessEvent
