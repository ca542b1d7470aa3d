package com.talvidor.mainTab.fragment.subTab

/**
 * A sub tab page that reloads for the channel code its container selects.
 */
interface OnChannelCodeSelectedListener {
    fun onChannelCodeSelected(channelCode: String)
}
