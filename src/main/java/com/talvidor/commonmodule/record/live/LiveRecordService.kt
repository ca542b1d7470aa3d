package com.talvidor.commonmodule.record.live

import android.content.Intent

/**
 * 录屏直播推流：用录屏授权结果（data、code）向 url 推流
 */
interface LiveRecordService {
    fun startConnect(url: String, data: Intent, code: Int)

    fun stopConnect()

    /**
     * True while the stream server is connected.
     */
    fun isConnected(): Boolean

    /**
     * True from startConnect until stopConnect or a failed connection.
     */
    fun isStreaming(): Boolean

    fun addListener(view: LiveRecordCallback)
}
