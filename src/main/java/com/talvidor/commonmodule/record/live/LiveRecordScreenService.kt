/*
 * The service owns one ScreenStreamConnector, reached through the binder as a LiveRecordService,
 * and stops its stream when destroyed. The connector wraps one RtmpDisplay: startConnect hands it
 * the capture grant and a url, and stopConnect ends the stream. Its connection events update the
 * connected flag and go to every added listener.
 */
package com.talvidor.commonmodule.record.live

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.pedro.rtmp.utils.ConnectCheckerRtmp
import com.pedro.rtplibrary.rtmp.RtmpDisplay
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 录屏直播服务：绑定后交出推流器，推流在服务存活期间进行
 */
class LiveRecordScreenService : Service() {

    /**
     * lazy because applicationContext is not attached yet while the service's fields are
     * initialised; the streamer is built on first use.
     */
    private val connector by lazy { ScreenStreamConnector(applicationContext) }

    /**
     * Each bind gets a new binder, but every binder returns the same connector.
     */
    override fun onBind(intent: Intent?): IBinder = RecordBinder()

    override fun onDestroy() {
        connector.stopConnect()
        super.onDestroy()
    }

    inner class RecordBinder : Binder() {
        val connector: LiveRecordService
            get() = this@LiveRecordScreenService.connector
    }
}

/**
 * Streams the screen with an RtmpDisplay and passes its connection events to the listeners.
 */
private class ScreenStreamConnector(context: Context) : LiveRecordService {
    /**
     * A copy-on-write set lets listeners be added while events are being delivered, and adding the
     * same listener twice keeps one.
     */
    private val listeners = CopyOnWriteArraySet<LiveRecordCallback>()

    /**
     * Written by the connection events and read through isConnected, which may run on another
     * thread.
     */
    @Volatile
    private var connected = false

    private val display = RtmpDisplay(context, true, object : ConnectCheckerRtmp {
        override fun onConnectionStartedRtmp(rtmpUrl: String) {
            listeners.forEach { it.onConnectionStartedRtmp(rtmpUrl) }
        }

        override fun onConnectionSuccessRtmp() {
            connected = true
            listeners.forEach { it.onConnectionSuccessRtmp() }
        }

        override fun onConnectionFailedRtmp(reason: String) {
            connected = false
            listeners.forEach { it.onConnectionFailedRtmp(reason) }
        }

        override fun onNewBitrateRtmp(bitrate: Long) {
            listeners.forEach { it.onNewBitrateRtmp(bitrate) }
        }

        override fun onDisconnectRtmp() {
            connected = false
            listeners.forEach { it.onDisconnectRtmp() }
        }

        override fun onAuthErrorRtmp() {
            listeners.forEach { it.onAuthErrorRtmp() }
        }

        override fun onAuthSuccessRtmp() {
            listeners.forEach { it.onAuthSuccessRtmp() }
        }
    })

    /**
     * A running stream is stopped first. Without the capture grant the stream cannot start, which
     * is reported as a stream error with the grant's result code.
     */
    override fun startConnect(url: String, data: Intent, code: Int) {
        if (display.isStreaming) {
            display.stopStream()
        }
        display.setIntentResult(code, data)
        if (display.prepareVideo()) {
            display.startStream(url)
        } else {
            // Listeners get the grant's result code, not a reason from the streamer.
            listeners.forEach { it.onStreamError(code) }
        }
    }

    override fun stopConnect() {
        display.stopStream()
        // Cleared here as well, without waiting for a disconnect event.
        connected = false
    }

    override fun isConnected(): Boolean = connected

    override fun isStreaming(): Boolean = display.isStreaming

    override fun addListener(view: LiveRecordCallback) {
        listeners.add(view)
    }
}
