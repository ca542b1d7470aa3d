package com.talvidor.commonmodule.comment.event

/**
 * The page that receives it closes; the type alone is the signal.
 */
class FinishPageEvent
