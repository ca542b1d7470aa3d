/*
 * Keeps the camera preview from looking stretched by enlarging one side of the surface size and
 * the encoder size given to the base OpenGlView, so both match the shape given by cameraSize.
 * surfaceChanged records the real holder size before passing the enlarged size on, and run clears
 * that record before the base run starts.
 */
package com.talvidor.commonmodule.record.live.rtmp.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import com.pedro.rtplibrary.view.OpenGlView
import kotlin.math.roundToInt

/**
 * 避免camera preview预览被拉伸
 */
open class OpenGlView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    OpenGlView(context, attrs) {

    /**
     * Target width-to-height ratio, second over first of cameraSize; the default 1280 to 720 gives
     * 720/1280 = 0.5625.
     */
    private val whRatio get() = cameraSize.second / cameraSize.first.toFloat()

    var cameraSize: Pair<Int, Int> = 1280 to 720
        set(value) {
            field = value
            if (holderSize.first > 0) {
                val h = holderSize.second
            }
        }

    var holderSize = 0 to 0

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        holderSize = width to height
        Log.i("OpenGlViewBase", "sizePre: ${width}x${height}")
        // Only one side ever grows. With the default ratio, a 1000x2000 holder (0.5 < 0.5625) is
        // passed on as 1125x2000, and a 1200x1600 holder is passed on as 1200x2133.
        if (whRatio > width / height.toFloat()) {
            super.surfaceChanged(holder, format, (height * whRatio).roundToInt(), height)
        } else {
            super.surfaceChanged(holder, format, width, (width / whRatio).roundToInt())
        }
    }

    override fun setEncoderSize(width: Int, height: Int) {
        super.setEncoderSize(width, height)
        // Replaces one side of the size super stored. For example, 1080x1080 becomes 1080x1920
        // with the default ratio.
        if (whRatio > width / height.toFloat()) {
            encoderWidth = (height * whRatio).roundToInt()
        } else {
            encoderHeight = (width / whRatio).roundToInt()
        }
        Log.i(
            "OpenGlViewBase",
            "encode size: $width x $height  encodeWH : $encoderWidth x $encoderHeight"
        )
    }

    override fun run() {
        holderSize = 0 to 0
        super.run()
    }

}
