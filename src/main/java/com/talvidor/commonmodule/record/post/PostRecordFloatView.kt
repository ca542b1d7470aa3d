/*
 * Floating container that stacks the recording timer and, when showVideoView is set, the camera
 * preview, with both filling it. stopAllCameraPreviews walks the current children rather than the
 * lazy field. A preview that its close button has already removed is therefore skipped, and no new
 * one is created.
 */
package com.talvidor.commonmodule.record.post

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import java.lang.ref.WeakReference

/**
 * 悬浮窗,显示录屏时长和摄像头
 */
@SuppressLint("ViewConstructor")
class PostRecordFloatView(
    context: Context,
    showVideoView: Boolean
) : FrameLayout(context) {
    private val timeView by lazy { PostRecordTimeView(context = context) }
    private val videoView by lazy { PostVideoView(context = context) }

    /**
     * Weak reference, so keeping this view does not keep the activity alive.
     */
    var attachActivity: WeakReference<Activity>? = null

    init {
        addView(timeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        if (showVideoView) {
            addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    fun stopAllCameraPreviews() {
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (childView is PostVideoView) {
                childView.cameraPreview.stopPreview()
            }
        }
    }
}
