/*
 * Keeps an RTMP camera stream running from an OpenGlView preview and recovers it after connection
 * loss or time spent in the background. The RTMP callbacks set `reconnecting` and
 * `disconnectTime`. A LifecycleTimer polls these flags and either calls startStream2 again with
 * the saved url or stops and flags `disconnected` once four minutes have passed. App-state
 * callbacks arm or cancel `retryTask`, mute or unmute, and pause or resume the timer. Surface
 * callbacks rebind the view and restart the preview.
 */
package com.talvidor.dynamicmodule.live.manager

import com.talvidor.core.ktx.ui.lifecycle.observeStateChanges

import android.util.Log
import android.view.SurfaceHolder
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pedro.encoder.input.video.CameraHelper
import com.pedro.rtmp.utils.ConnectCheckerRtmp
import com.pedro.rtplibrary.view.OpenGlView
import com.talvidor.commonmodule.record.live.rtmp.LiveRtmpCamera
import com.talvidor.commonmodule.record.live.rtmp.camera.CameraUtils
import com.talvidor.core.ktx.net.isConnected
import com.talvidor.core.ktx.net.observeNetworkChange
import com.talvidor.core.ktx.thread.LifecycleTimer
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.thread.postDelayed2
import com.talvidor.core.ktx.ui.lifecycle.observeAppState
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.networkapi.logging.Logger2
import java.lang.ref.WeakReference

class LiveVideoCaptureManager(
    private val facing: CameraHelper.Facing,
    glView: OpenGlView,
    activity: FragmentActivity,
) : ViewModel(), SurfaceHolder.Callback, ConnectCheckerRtmp {

    /**
     * Weak references let the view and activity be collected, so each use goes through get() and
     * is skipped when it returns null.
     */
    private val glViewRef = WeakReference(glView)
    private val activityRef = WeakReference(activity)
    /**
     * Set only by retryTask and read by the first app-state callback, which then finishes the
     * activity instead of resuming the stream.
     */
    var stopRequested = false
    private var reconnecting = false

    val resolution: Pair<Int, Int> by lazy {
        CameraUtils.getDefaultCameraSize()
    }

    /**
     * Retries are set to 3 and logging is off when the streamer is created; this object is passed
     * as the RTMP connection checker.
     */
    val streamer: LiveRtmpCamera by lazy {
        LiveRtmpCamera(glView, this).apply {
            setReTries(3)
            setLogs(false)
        }
    }

    val streamingState = MutableLiveData<Boolean>()
    val disconnected = MutableLiveData<Boolean>()

    /**
     * Saved by startStream2 and cleared by stop; an empty url keeps the timer from retrying.
     */
    var url = ""
        private set

    // Ends the live stream after the app has stayed in the background too long
    val retryTask: Runnable by lazy {
        Runnable {
            stopRequested = true
            scheduler.pause()
            Logger2.log("LiveRecordScreenController-rtmp", "长时间挂后台，已经结束直播了")
        }
    }

    /**
     * -1 means no outage is being timed; it is set only by the first failure, so the four-minute
     * window counts from there across repeated retries.
     */
    private var disconnectTime = -1L

    private val scheduler: LifecycleTimer by lazy {
        LifecycleTimer(10F) {
            // Give up after staying disconnected for more than 4 minutes, otherwise retry
            if (reconnecting && disconnectTime > 0 && System.currentTimeMillis() - disconnectTime > 240 * 1000) {
                stop()
                disconnectTime = -1L
                disconnected.value = true
            } else if (isConnected() && reconnecting && url.isNotEmpty()){
                Logger2.log("LiveRecordScreenController-rtmp", "进行重连视频直播尝试")
                ToastHelper.showToast(R.string.SQ_XQY_ZB_029)
                startStream2(url)
            }
        }
    }

    init {
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                stop()
            }
        })

        activity.observeNetworkChange(false){
            scheduler.schedule()
        }
        observeAppState(
            activity,
            {
                runCatching {
                    glViewRef.get()?.removeCallbacks(retryTask)
                    if (stopRequested) {
                        ToastHelper.showToast(R.string.SQ_XQY_ZB_031)
                        activityRef.get()?.finish()
                    } else {
                        if (streamer.isStreaming) {
                            scheduler.schedule()
                            streamer.setMuted(true)
                        }
                    }
                }.exceptionOrNull()?.printStackTrace()
            },
            {
                runCatching {
                    // Arms the five-minute retryTask on the view; the other callback removes it,
                    // so only an uninterrupted stay in this state lets it run.
                    glViewRef.get()?.postDelayed(retryTask, 5 * 60 * 1000L)
                    streamer.setMuted(false)
                    scheduler.pause()
                }.exceptionOrNull()?.printStackTrace()
            },
        )

        observeStateChanges(activity){ event->
            if (event == Lifecycle.Event.ON_RESUME){
                scheduler.schedule()
            } else if (event == Lifecycle.Event.ON_PAUSE){
                scheduler.pause()
            }
        }
    }

    fun startStream2(url: String): Boolean {
        this.url = url
        // Video is prepared only if audio is; the bitrate is width × 1024, e.g. 1280 gives
        // 1,310,720.
        val connected = streamer.prepareAudio() && streamer.prepareVideo(resolution.first, resolution.second, resolution.first * 1024)
        if (connected) {
            streamer.startStream(this.url)
        }
        postAction {
            streamingState.value = streamer.isStreaming
        }
        // Cleared so the timer does not retry again until a new failure or disconnect callback
        // sets it.
        reconnecting = false
        scheduler.schedule(10F)
        return connected
    }


    fun stop() {
        url = ""
        // The stop call and the state update are posted rather than run inline, so
        // `streamingState` may still read true right after this returns.
        postDelayed2 {
            streamer.stopStream()
        }
        postAction {
            streamingState.value = streamer.isStreaming
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        glViewRef.get()?.let {
            streamer.replaceView(it)
        }
        activityRef.get()?.let {
            if (streamer.isOnPreview) {
                streamer.stopPreview()
            }
            // An existing preview is stopped first so the camera restarts with the current facing,
            // size and orientation.
            streamer.startPreview(facing, resolution.first, resolution.second, CameraHelper.getCameraOrientation(it))
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        activityRef.get()?.let {
            // The stream ends only when the activity is finishing, destroyed or already collected;
            // otherwise the streamer is rebound and only the preview stops.
            if (it.isFinishing || it.isDestroyed) {
                stop()
            } else {
                streamer.replaceView(it)
            }
        } ?: stop()
        streamer.stopPreview()
        postAction {
            streamingState.value = streamer.isStreaming
        }
    }

    override fun onConnectionStartedRtmp(rtmpUrl: String) {
        Log.e("rtmp_LVCM", "onConnectionStartedRtmp: ")
    }

    override fun onConnectionSuccessRtmp() {
        Log.e("rtmp_LVCM", "onConnectionSuccessRtmp: ")
        reconnecting = false
        disconnectTime = -1
        postAction {
            disconnected.value = false
        }
    }

    override fun onConnectionFailedRtmp(reason: String) {
        Log.e("rtmp_LVCM", "onConnectionFailedRtmp: $reason ")
        postDelayed2 {
            streamer.stopStream()
        }
        // A repeated failure keeps the earlier timestamp, so retries do not extend the give-up
        // window.
        if (disconnectTime < 0){
            disconnectTime = System.currentTimeMillis()
        }
        reconnecting = true
    }

    override fun onNewBitrateRtmp(bitrate: Long) {
        Log.e("rtmp_LVCM", "onNewBitrateRtmp: $bitrate ")
    }

    override fun onDisconnectRtmp() {
        Log.e("rtmp_LVCM", "onDisconnectRtmp: ")
        // This sets no timestamp, so the give-up branch needs a failure callback to have run as
        // well.
        reconnecting = true
    }

    override fun onAuthErrorRtmp() {
        Log.e("rtmp_LVCM", "onAuthErrorRtmp: ")
        // stop() clears url, so an auth error ends streaming without any timer retry.
        stop()
    }

    override fun onAuthSuccessRtmp() {
        Log.e("rtmp_LVCM", "onAuthSuccessRtmp: ")
    }
}
