/*
 * Gives empty defaults for the remaining connection callbacks, so implementers override only the
 * events they need.
 */
package com.talvidor.commonmodule.record.live

/**
 * 为不需要关注的回调提供空实现，只需 override 关心的回调
 */
interface LiveRecordStatusCallback : LiveRecordCallback {

    override fun onConnectionSuccessRtmp() {}

    override fun onStreamError(code: Int) {}

    override fun onDisconnectRtmp() {}

    override fun onAuthErrorRtmp() {}
}
