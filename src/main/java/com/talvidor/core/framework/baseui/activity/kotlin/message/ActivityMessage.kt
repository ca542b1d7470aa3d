package com.talvidor.core.framework.baseui.activity.kotlin.message

/**
 * A message a view model sends its screen: what happened, and its data.
 */
data class ActivityMessage(val what: Int, val data: Any? = null)
