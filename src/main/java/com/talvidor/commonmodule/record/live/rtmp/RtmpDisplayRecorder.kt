/*
 * Extends the RtmpDisplay streamer with a recording check and a callback that reports the
 * presentation time of each encoded video buffer, posted through ThreadUtils after the buffer is
 * handled.
 */
package com.talvidor.commonmodule.record.live.rtmp

import android.content.Context
import android.media.MediaCodec
import com.pedro.rtmp.utils.ConnectCheckerRtmp
import com.pedro.rtplibrary.rtmp.RtmpDisplay
import com.talvidor.core.ktx.thread.ThreadUtils
import java.lang.ref.WeakReference
import java.nio.ByteBuffer

class RtmpDisplayRecorder(context: Context) : RtmpDisplay(context, true, RtmpConnectListener() as ConnectCheckerRtmp) {

    /**
     * Held weakly, so the caller must keep its own reference to the lambda, or the timestamps stop
     * once it is collected.
     */
    private var callback : WeakReference<(Long) -> Unit>? = null

    fun setTimestampCallback(back : (Long) -> Unit){
        callback = WeakReference(back)
    }

    fun isRecording() : Boolean {
        return recordController.isRunning
    }

    override fun getVideoData(h264Buffer: ByteBuffer?, info: MediaCodec.BufferInfo?) {
        super.getVideoData(h264Buffer, info)

        ThreadUtils.postAction {
            notifyTimestamp(info)
        }
    }

    private fun notifyTimestamp(info: MediaCodec.BufferInfo?){
        if(info != null){
            callback?.get()?.invoke(info.presentationTimeUs)
        }
    }
}
