/*
 * Starts an RTMP push through a bound record service and mirrors its connection state into
 * liveState. startRecording stores the url, connects and registers this object as the callback,
 * removing it when observeOnEvent fires for the owner. Every failure callback stops the
 * connection, then re-reads isConnected in a posted action, while success posts true directly.
 */
package com.talvidor.dynamicmodule.live.manager

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.content.Intent
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talvidor.commonmodule.record.live.LiveRecordCallback
import com.talvidor.commonmodule.record.live.LiveRecordScreenController
import com.talvidor.commonmodule.record.live.bindRecordService
import com.talvidor.core.ktx.thread.postAction
/**
 *管理直播推流的
 */
class LiveRecordScreenManager : ViewModel(), LiveRecordCallback {
    val recorder: LiveRecordScreenController = bindRecordService()
    val liveState = MutableLiveData(false)
    var url: String = ""
        private set

    fun startRecording(url: String, data: Intent, lifecycleOwner: LifecycleOwner): LiveRecordCallback {
        Log.e("rtmpLRSM", "push url set")
        this.url = url

        recorder.startConnect(url, data, 0)
        // Read right after startConnect, so this can be false until onConnectionSuccessRtmp later
        // posts true.
        liveState.value = recorder.isConnected()

        recorder.addListener(this)
        lifecycleOwner.observeOnEvent {
            recorder.removeListener(this@LiveRecordScreenManager)
        }

        return this
    }

    fun refreshLiveState() {
        recorder.stopConnect()
        // The state is read in a posted action, after stopConnect has run.
        postAction { refreshStateOf(this) }
    }

    private fun refreshStateOf(manager: LiveRecordScreenManager) {
        manager.liveState.value = manager.recorder.isConnected()
    }

    /**
     * Stream errors, failed connections, disconnects and auth errors are all handled the same way,
     * by stopping and refreshing.
     */
    override fun onStreamError(code: Int) {
        Log.e("rtmpLRSM", "$code ")
        refreshLiveState()
    }

    override fun onConnectionFailedRtmp(reason: String) {
        refreshLiveState()
    }

    override fun onDisconnectRtmp() {
        refreshLiveState()
    }

    override fun onAuthErrorRtmp() {
        refreshLiveState()
    }

    override fun onConnectionSuccessRtmp() {
        // Sets true without asking the recorder, unlike the failure paths.
        postAction { liveState.value = true }
    }
}
