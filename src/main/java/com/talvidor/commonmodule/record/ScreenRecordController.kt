package com.talvidor.commonmodule.record

import android.content.Context
import android.os.Build
import android.os.StatFs
import com.pedro.rtplibrary.util.RecordController
import com.talvidor.commonmodule.record.live.rtmp.RtmpDisplayRecorder
import com.talvidor.networkapi.logging.Logger2
import java.io.File

/**
 * Records the screen into an mp4 file for a post. onStatusChange follows the recorder's status;
 * onFinish gets the file (null when nothing was recorded) and an error code: 0 for a normal
 * stop, 1 when recording could not start, 3 when the recording was dropped without a file.
 */
class ScreenRecordController(
    private val context: Context,
    private val onStatusChange: (RecordController.Status) -> Unit = {},
    private val onFinish: (File?, Int) -> Unit
) {
    /**
     * The running recorder; its timestamps drive the recording time view.
     */
    var recorder: RtmpDisplayRecorder? = null
        private set
    private var outputFile: File? = null

    /**
     * True once the recorder reported that recording started; the time view also sets it when it
     * ends a recording at its time limit.
     */
    var started = false

    var cameraEnabled = false
        private set

    var audioEnabled = false
        private set

    fun start(applyCamera: Boolean, audioEnabled: Boolean) {
        this.cameraEnabled = applyCamera
        this.audioEnabled = audioEnabled
        started = false
        val file = File(recordDir(context), "screen_record_${System.currentTimeMillis()}.mp4")
        outputFile = file
        val display = RtmpDisplayRecorder(context)
        recorder = display
        try {
            display.startRecord(file.path) { status ->
                if (status == RecordController.Status.STARTED || status == RecordController.Status.RECORDING) {
                    started = true
                }
                onStatusChange(status)
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "start failed: ${e.message}")
            recorder = null
            outputFile = null
            onFinish(null, 1)
        }
    }

    fun isRecording2(): Boolean {
        return recorder?.isRecording() == true
    }

    /**
     * Stops and hands the file to onFinish; a recording that never started ends with code 3.
     */
    fun stopRecording() {
        val display = recorder ?: return
        recorder = null
        try {
            display.stopRecord()
        } catch (e: Exception) {
            Logger2.error(TAG, "stop failed: ${e.message}")
        }
        val file = outputFile
        outputFile = null
        if (started && file != null && file.exists()) {
            onFinish(file, 0)
        } else {
            file?.delete()
            onFinish(null, 3)
        }
    }

    companion object {
        private const val TAG = "ScreenRecordController"

        /**
         * Room one recording may take.
         */
        private const val RECORDING_SIZE_BYTES = 50L * 1024 * 1024

        private fun recordDir(context: Context): File {
            val dir = File(context.cacheDir, "screen_record")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir
        }

        /**
         * 0 when the device cannot record its screen (before Android 5), 1 when it can, 2 when it
         * can also show the camera while recording.
         */
        @JvmStatic
        fun getRecordSupportLevel(context: Context): Int {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return 0
            }
            val hasCamera = context.packageManager.hasSystemFeature("android.hardware.camera.any")
            return if (hasCamera) 2 else 1
        }

        /**
         * How many recordings still fit in the free space of the app's cache; 0 when the device
         * cannot record.
         */
        @JvmStatic
        fun getRemainingCount(context: Context): Int {
            if (getRecordSupportLevel(context) <= 0) {
                return 0
            }
            val stat = StatFs(recordDir(context).path)
            return (stat.availableBytes / RECORDING_SIZE_BYTES).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        }
    }
}
