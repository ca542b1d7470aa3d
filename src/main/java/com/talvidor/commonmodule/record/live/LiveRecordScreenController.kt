/*
 * Wraps a bound LiveRecordService, passes streaming commands to it, relays its callbacks to
 * registered listeners and reconnects after a drop. startConnect saves its arguments. If no
 * connector exists yet, it marks the connect as pending and binds the service, and the
 * rtmpConnector setter replays the saved call once a connector is assigned. Connector events
 * update disconnected and failStartTime. A timer tick reads them to reconnect, or gives up after
 * four minutes. Network changes and the app moving to the foreground or background schedule or
 * pause that timer.
 */
package com.talvidor.commonmodule.record.live

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.talvidor.commonmodule.R
import com.talvidor.core.ktx.net.isConnected
import com.talvidor.core.ktx.net.getNetworkMonitor
import com.talvidor.core.ktx.thread.LifecycleTimer
import com.talvidor.core.net.monitor.NetworkListener
import com.talvidor.core.net.monitor.NetworkState
import com.talvidor.core.utils.ToastHelper
import com.talvidor.networkapi.logging.Logger2
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 录屏直播推流控制，断线后自动尝试重连
 */
class LiveRecordScreenController : LiveRecordService {

    /**
     * Each non-null assignment registers a relay listener on the new service. It then replays a
     * startConnect that was left pending, as long as the saved URL is non-empty.
     */
    var rtmpConnector: LiveRecordService? = null
        set(value) {
            field = value
            value?.addListener(object : LiveRecordCallback {
                override fun onConnectionStartedRtmp(rtmpUrl: String) {
                    super.onConnectionStartedRtmp(rtmpUrl)
                    notifyListeners { onConnectionStartedRtmp(rtmpUrl) }
                }

                override fun onConnectionSuccessRtmp() {
                    // Clearing the failure clock on success means a later drop starts a fresh
                    // four-minute window.
                    disconnected = false
                    failStartTime = -1
                    notifyListeners { onConnectionSuccessRtmp() }
                }

                override fun onConnectionFailedRtmp(reason: String) {
                    disconnected = true
                    notifyListeners { onConnectionFailedRtmp(reason) }
                    // Only the first failure in a streak records the time, so the give-up window
                    // is measured from that first failure.
                    if (failStartTime < 0) {
                        failStartTime = System.currentTimeMillis()
                    }
                }

                override fun onNewBitrateRtmp(bitrate: Long) {
                    notifyListeners { onNewBitrateRtmp(bitrate) }
                }

                override fun onDisconnectRtmp() {
                    // This sets disconnected without starting the failure clock, so the timer only
                    // gives up after a failed connect has set failStartTime.
                    disconnected = true
                    notifyListeners { onDisconnectRtmp() }
                }

                override fun onAuthErrorRtmp() {
                    notifyListeners { onAuthErrorRtmp() }
                }

                override fun onAuthSuccessRtmp() {
                    notifyListeners { onAuthSuccessRtmp() }
                }

                override fun onMaxRetryTimeout() {
                    super.onMaxRetryTimeout()
                }

                override fun onStreamError(code: Int) {
                    disconnected = false
                    notifyListeners { onStreamError(code) }
                }
            })
            val param = lastConnectArgs
            if (param != null && value != null && pendingConnect) {
                if (param.first.isNotEmpty()) {
                    startConnect(param.first, param.second, param.third)
                }
            }
        }
    /**
     * This is true when startConnect ran before any connector was assigned.
     */
    private var pendingConnect: Boolean = false
    /**
     * These are the arguments of the last startConnect. They are null after stopConnect, which
     * stops any further reconnect attempts.
     */
    private var lastConnectArgs = null as Triple<String, Intent, Int>?
    private val listeners by lazy { CopyOnWriteArraySet<LiveRecordCallback>() }
    /**
     * -1 means no failure streak is in progress.
     */
    private var failStartTime: Long = -1

    init {
        // Any network change schedules the timer, so a reconnect can be tried once the network is
        // back.
        getNetworkMonitor().addListener(object : NetworkListener {
            override fun onNetworkChanged(netInfo: NetworkState) {
                recordController.schedule()
            }
        })
        // The process-wide lifecycle pauses the timer when the app goes to the background. On
        // return it schedules the timer only if the service reports connected but not streaming.
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_STOP) {
                recordController.pause()
            } else if (event == Lifecycle.Event.ON_START) {
                if (isConnected() && !isStreaming()) {
                    recordController.schedule()
                }
            }
        })
    }

    private val recordController by lazy {
        // Each tick checks three cases in order: give up, reconnect, or pause. For example, with a
        // first failure at 100000 ms, a tick at 340001 ms sees 240001 > 240000 (4 * 60 * 1000), so
        // it stops, resets the clock and notifies onMaxRetryTimeout.
        LifecycleTimer(10f) { recordService ->
            Logger2.debug(
                "LiveRecordScreenController-rtmp",
                "connect param : ${isConnected()}  $disconnected  $lastConnectArgs"
            )
            val last = lastConnectArgs
            // 断线超过 4 分钟则放弃重连
            if (disconnected && failStartTime > 0 && System.currentTimeMillis() - failStartTime > 4 * 60 * 1000) {
                stopConnect()
                failStartTime = -1
                notifyListeners { onMaxRetryTimeout() }
            } else if (isConnected() && disconnected && last != null && last.first.isNotEmpty()) {
                Logger2.debug("LiveRecordScreenController-rtmp", "进行重连录屏直播尝试")
                ToastHelper.showToast(R.string.SQ_XQY_ZB_029)
                startConnect(last.first, last.second, last.third)
            } else if (lastConnectArgs == null) {
                recordService.pause()
            }
        }
    }

    /**
     * Dispatch is synchronized so events don't interleave. The copy-on-write set also lets
     * listeners be added or removed during iteration.
     */
    @Synchronized
    fun notifyListeners(dispatch: LiveRecordCallback.() -> Unit) {
        listeners.forEach { dispatch.invoke(it) }
    }

    override fun startConnect(url: String, data: Intent, code: Int) {
        // Resetting disconnected first stops the timer from retrying straight away while this
        // connect is in flight.
        disconnected = false
        lastConnectArgs = Triple(url, data, code)
        rtmpConnector?.also {
            pendingConnect = false
            it.startConnect(url, data, code)
            recordController.schedule(10f)
        } ?: run {
            pendingConnect = true
            bindRecordService()
        }
    }

    override fun stopConnect() {
        // Clearing the saved arguments before stopping means neither the setter nor the timer can
        // start the stream again.
        lastConnectArgs = null
        pendingConnect = false
        rtmpConnector?.stopConnect()
        recordController.pause()
    }

    override fun isConnected(): Boolean = rtmpConnector?.isConnected() ?: false
    override fun isStreaming(): Boolean = rtmpConnector?.isStreaming() ?: false

    override fun addListener(view: LiveRecordCallback) {
        listeners.add(view)
    }

    fun removeListener(view: LiveRecordCallback) {
        listeners.remove(view)
    }

    /**
     * Drop and failure events set this flag. Success, stream errors and startConnect clear it.
     */
    private var disconnected: Boolean = false
}
