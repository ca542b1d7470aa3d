/*
 * Extends the RTMP connect checker with stream-error and retry-timeout events and gives defaults:
 * the connection start is logged, while auth success, bitrate and timeout do nothing, so
 * implementers must still supply onStreamError.
 */
package com.talvidor.commonmodule.record.live

import com.pedro.rtmp.utils.ConnectCheckerRtmp
import com.talvidor.networkapi.logging.Logger2

/**
 * 推流回调，部分回调提供默认实现
 */
interface LiveRecordCallback : ConnectCheckerRtmp {
    override fun onConnectionStartedRtmp(rtmpUrl: String) {
        Logger2.info("rtmpStart", "onConnectionStartedRtmp: $rtmpUrl")
    }

    override fun onAuthSuccessRtmp() {}

    override fun onNewBitrateRtmp(bitrate: Long) {}

    fun onStreamError(code: Int)

    fun onMaxRetryTimeout() {

    }

}
