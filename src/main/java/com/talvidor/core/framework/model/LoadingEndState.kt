package com.talvidor.core.framework.model

/**
 * Posted to a screen's event stream when a blocking request has ended, so the screen takes its
 * loading dialog down; MessageWrapper is what put it up.
 */
open class LoadingEndState

/**
 * The request ended, whether it succeeded or failed.
 */
object RequestFinished : LoadingEndState()
