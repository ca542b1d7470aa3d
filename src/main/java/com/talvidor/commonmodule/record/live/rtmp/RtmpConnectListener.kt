/*
 * Each event only writes one debug line under a single tag and keeps no state, so a subclass can
 * override the events it cares about and still have the rest logged.
 */
package com.talvidor.commonmodule.record.live.rtmp

import com.pedro.rtmp.utils.ConnectCheckerRtmp
import com.talvidor.networkapi.logging.Logger2

/**
 * Logs the state of an RTMP connection, for streams whose state nobody else follows (preview
 * cameras and local recordings).
 */
open class RtmpConnectListener : ConnectCheckerRtmp {

    override fun onConnectionStartedRtmp(rtmpUrl: String) {
        Logger2.debug(TAG, "connection started: $rtmpUrl")
    }

    override fun onConnectionSuccessRtmp() {
        Logger2.debug(TAG, "connection success")
    }

    override fun onConnectionFailedRtmp(reason: String) {
        Logger2.debug(TAG, "connection failed: $reason")
    }

    override fun onNewBitrateRtmp(bitrate: Long) {
        Logger2.debug(TAG, "bitrate: $bitrate")
    }

    override fun onDisconnectRtmp() {
        Logger2.debug(TAG, "disconnected")
    }

    override fun onAuthErrorRtmp() {
        Logger2.debug(TAG, "auth error")
    }

    override fun onAuthSuccessRtmp() {
        Logger2.debug(TAG, "auth success")
    }

    companion object {
        /**
         * Subclasses use this tag too, so their inherited log lines all appear under
         * RtmpConnectListener.
         */
        private const val TAG = "RtmpConnectListener"
    }
}
