package com.talvidor.dynamicmodule.community.usercenter.timeline

/**
 * Told when the share button of the timeline's share row is tapped.
 */
interface OnShareSelectListener {
    fun share()
}
