/*
 * Queries the Camera1 API for preview sizes and picks a default capture size, which is computed
 * once on first use. Sizes are capped by the best CamcorderProfile the device reports. Any failure
 * to open the camera yields no sizes, which ends in the 1280x720 fallback.
 */
package com.talvidor.commonmodule.record.live.rtmp.camera

import android.hardware.Camera
import android.media.CamcorderProfile
import android.util.Size
import kotlin.math.abs

object CameraUtils {

    //获取相机1 默认尺寸
    private val cameraSizeLazy = lazy {
        // Example: 1920x1080 has ratio 1.778, off by 0.389 from 2.166667, while 640x480 is off by
        // 0.833, so 1920x1080 wins if both are offered.
        findClosestSize(2000, 2.166667f)?.let {
            it.width to it.height
        } ?: (1280 to 720)
    }

    fun getDefaultCameraSize(): Pair<Int, Int> {
        return cameraSizeLazy.value
    }

    //宽度在 600 到 maxWidth 之间、宽高比最接近 ratio 的预览尺寸
    fun findClosestSize(maxWidth: Int, ratio: Float, cameraFacing: Int = Camera.CameraInfo.CAMERA_FACING_FRONT): Camera.Size? {
        return getSupportedPreviewSizes2(findCameraIndex(cameraFacing))
            .filter { it.width in 600 until maxWidth }
            .minByOrNull { abs(ratio - (it.width / it.height.toFloat())) }
    }

    //找到相机id
    fun findCameraIndex(cameraFacing: Int): Int {
        return (0 until Camera.getNumberOfCameras()).map {
            Camera.CameraInfo().apply {
                Camera.getCameraInfo(it, this)
            }
        }.indexOfFirst {
            // Returns -1 when no camera has that facing; getSupportedPreviewSizes2 then opens
            // camera 0.
            it.facing == cameraFacing
        }
    }

    fun getSupportedPreviewSizes2(cameraIndex: Int): List<Camera.Size> {
        return try {
            val camera = Camera.open(if(cameraIndex < 0) 0 else cameraIndex)
            val maxResolution = getMaxResolution()
            val previewSizes = camera.parameters.supportedPreviewSizes
            camera.release()
            //只能采集小于 maxWidth 的相机画面
            previewSizes.filter { it.width <= maxResolution.width && it.height <= maxResolution.height }
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun canOpenCamera(): Boolean {
        return try {
            Camera.open().release()
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun getMaxResolution(): Size {
        // 4K
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_2160P)) {
            return Size(3840, 2160)
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)) {
            return Size(1920, 1080)
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            return Size(1280, 720)
        }
        return Size(640, 480)
    }

}
