/*
 * Draggable floating timer for screen recording. The recorder's timestamp callback drives
 * timeBack, which shows the time elapsed since the first accepted tick and stops recording after
 * about ten minutes. Tapping the timer also stops recording. The callback is hooked up when the
 * view attaches to a window.
 */
package com.talvidor.commonmodule.record.post

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.talvidor.commonmodule.databinding.PostFloatRecordTimeLayoutBinding
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.views.FloatDragView
import kotlin.math.abs

/**
 * 录屏计时器界面
 */
@SuppressLint("ViewConstructor")
class PostRecordTimeView(context: Context) : FloatDragView(context) {
    private val binding by lazy { PostFloatRecordTimeLayoutBinding.inflate(LayoutInflater.from(context)) }

    /**
     * Last accepted timestamp. Zero means none yet, so the first tick is always accepted.
     */
    private var lastTickTime = 0L
    /**
     * Zero or less means unset, and the first accepted tick then sets it.
     */
    var startRecording: Long = 0L

    val timeBack = { timestamp: Long ->
        try {
            // A tick more than 10,000,000 units away from the last accepted one is dropped, and
            // lastTickTime is left unchanged. Because of the /1000/1000 below, that gap is 10
            // seconds.
            if (lastTickTime == 0L || abs(timestamp - lastTickTime) <= 10 * 1000 * 1000) {
                if (startRecording <= 0) {
                    startRecording = timestamp
                }
                // For example, a start of 5,000,000 and a tick of 65,000,000 give 60, shown as
                // 01:00.
                val time = (timestamp - startRecording) / 1000 / 1000
                binding.timeRecordTv.text = DateUtils.formatElapsedTime(time)
                // 录屏时长超过10分钟，自动停止录屏
                if (timestamp - startRecording >= 10 * 60 * 1000 * 1000L + 400) {
                    recorder?.started = true
                    recorder?.stopRecording()
                }
                lastTickTime = timestamp
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    init {
        addView(binding.root, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        setBackgroundColor(Color.TRANSPARENT)
        binding.root.setOnClickListener { onCloseClick(it) }
    }

    override val dragItemView: View by lazy { binding.root }

    @Suppress("UNUSED_PARAMETER")
    private fun onCloseClick(view: View) {
        recorder?.stopRecording()
    }

    override fun getDefaultOffset(): Pair<Int, Int> {
        // Aligns the timer with the right edge, 40 dp below the status bar.
        return (measuredWidth - dragItemView.measuredWidth) to getStatusBarHeight() + 40.dpToPx()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        recorder?.recorder?.setTimestampCallback(this.timeBack)
    }
}
