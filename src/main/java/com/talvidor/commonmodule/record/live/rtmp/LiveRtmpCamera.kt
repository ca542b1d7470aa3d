/*
 * Wraps the RtmpCamera1 streamer so that video and audio sending can be paused without stopping
 * the encoders, and so that a failed camera start falls back to opening the camera at a fixed
 * size. sendingEnabled, set by setMuted, is checked for each encoded AAC and H264 buffer before it
 * reaches the RTMP sender. When startPreview or replaceView throws, the private cameraManager
 * field is read by reflection and, if it is not running, started at cameraSize with the encoder's
 * fps. The preview path also invokes onPreview reflectively. cameraSize is handed to an
 * OpenGlView2 view at construction.
 */
package com.talvidor.commonmodule.record.live.rtmp

import android.content.Context
import android.media.MediaCodec
import com.pedro.encoder.input.video.Camera1ApiManager
import com.pedro.encoder.input.video.CameraHelper
import com.pedro.rtmp.utils.ConnectCheckerRtmp
import com.pedro.rtplibrary.rtmp.RtmpCamera1
import com.pedro.rtplibrary.view.LightOpenGlView
import com.pedro.rtplibrary.view.OpenGlView
import com.talvidor.commonmodule.record.live.rtmp.camera.CameraUtils
import com.talvidor.commonmodule.record.live.rtmp.view.OpenGlView2
import com.talvidor.core.utils.ReflectionUtils
import com.talvidor.networkapi.logging.Logger2
import java.nio.ByteBuffer

class LiveRtmpCamera(
    openGlView: OpenGlView,
    connectChecker: ConnectCheckerRtmp,
    private val cameraSize: Pair<Int, Int> = CameraUtils.getDefaultCameraSize()
) : RtmpCamera1(openGlView, connectChecker) {

    private var sendingEnabled = true

    /**
     * Only an OpenGlView2 receives the size; other OpenGlView types are left as they are.
     */
    init {
        (openGlView as? OpenGlView2)?.cameraSize = cameraSize
    }

    //true 恢复发送画面和声音，false 暂停发送
    fun setMuted(muted: Boolean) {
        // true lets encoded buffers through to the sender and unmutes the GL video and the audio;
        // false makes the two overrides below drop buffers while the encoders keep producing them.
        sendingEnabled = muted
        if(muted){
            getGlInterface()?.unMuteVideo()
            enableAudio()
        } else {
            getGlInterface()?.muteVideo()
            disableAudio()
        }
    }

    override fun getAacDataRtp(aacBuffer: ByteBuffer?, info: MediaCodec.BufferInfo?) {
        // Buffers that arrive while sending is off are discarded, not queued, so nothing is sent
        // late after resuming.
        if(sendingEnabled) super.getAacDataRtp(aacBuffer, info)
    }

    override fun getH264DataRtp(h264Buffer: ByteBuffer?, info: MediaCodec.BufferInfo?) {
        if (sendingEnabled) super.getH264DataRtp(h264Buffer, info)
    }

    override fun startPreview(cameraFacing: CameraHelper.Facing?, width: Int, height: Int, rotation: Int) {
        try {
            super.startPreview(cameraFacing, width, height, rotation)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.info("RtmpLiveCamera", "当前相机组找不到目标尺寸的相机")
            try {
                // A failure inside this block is only printed; if the field is missing or has
                // another type, the cast yields null and nothing starts.
                val fieldValue = ReflectionUtils.getFieldValue(this, "cameraManager") as? Camera1ApiManager
                if (fieldValue?.isRunning == false) {
                    fieldValue.start(
                        cameraFacing,
                        cameraSize.first,
                        cameraSize.second,
                        videoEncoder.fps
                    )
                }
                Logger2.info("RtmpLiveCamera", "isPreView: $isOnPreview")
                // Called with true after the camera starts; the two log lines show isOnPreview
                // before and after the call.
                ReflectionUtils.invokeMethod(this, "onPreview", true)
                Logger2.info("RtmpLiveCamera", "isPreView: $isOnPreview")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun replaceView(openGlView: OpenGlView?) {
        try {
            super.replaceView(openGlView)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                // Same fallback as in startPreview, but without a facing argument and without
                // touching the preview state.
                val fieldValue = ReflectionUtils.getFieldValue(this, "cameraManager") as? Camera1ApiManager
                if (fieldValue?.isRunning == false) {
                    fieldValue.start(
                        cameraSize.first,
                        cameraSize.second,
                        videoEncoder.fps
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun replaceView(lightOpenGlView: LightOpenGlView?) {
        try {
            super.replaceView(lightOpenGlView)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                val fieldValue = ReflectionUtils.getFieldValue(this, "cameraManager") as? Camera1ApiManager
                if (fieldValue?.isRunning == false) {
                    fieldValue.start(
                        cameraSize.first,
                        cameraSize.second,
                        videoEncoder.fps
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun replaceView(context: Context?) {
        try {
            super.replaceView(context)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                val fieldValue = ReflectionUtils.getFieldValue(this, "cameraManager") as? Camera1ApiManager
                if (fieldValue?.isRunning == false) {
                    fieldValue.start(
                        cameraSize.first,
                        cameraSize.second,
                        videoEncoder.fps
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
