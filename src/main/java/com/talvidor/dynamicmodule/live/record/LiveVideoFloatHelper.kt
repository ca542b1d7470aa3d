/*
 * Holds one shared camera float view and an enabled flag, and places the view into an activity's
 * decor view through attachVideoFloat. The view is created only while the flag is set. It is shown
 * only while the controller reports streaming, the flag is on and any FloatSuppressGate allows it;
 * in every other case it is removed from its parent. The float's close button clears the flag.
 */
package com.talvidor.dynamicmodule.live.record

import android.app.Activity
import android.graphics.PixelFormat
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.talvidor.commonmodule.record.live.controller
import com.talvidor.core.framework.BaseApplication
import java.lang.ref.WeakReference

// 直播间视频浮窗代码封装
private var videoFloatView: LiveRecordFloatVideoView? = null
private var enabled: Boolean = false

fun setVideoFloatEnabled(value: Boolean) {
    enabled = value
}

fun isVideoFloatEnabled(): Boolean {
    return enabled
}

/**
 * old mode : top activity, pip view attach and show
 */
fun Activity.attachVideoFloat() {
    val topActivity = BaseApplication.instance.topActivity
    // old mode
    if (BaseApplication.instance.isCnLegacy) {
        if (topActivity?.isFinishing != true && topActivity != this) {
            return
        }
    }
    // With the flag off and no view yet, nothing is created and the rest of the function does
    // nothing.
    if (videoFloatView == null && enabled) {
        videoFloatView =
            LiveRecordFloatVideoView(applicationContext)
    }
    val rootView = window.decorView
    if (rootView is ViewGroup) {
        videoFloatView?.let { videoView ->
            val shouldShow = if (controller.isStreaming() && enabled) {
                if (this is FloatSuppressGate) this.isFloatAllowed() else true
            } else {
                false
            }
            videoView.attachActivity = WeakReference(this)
            // Detaches the view from any previous decor view first, since a View may have only one
            // parent.
            if (videoView.parent != rootView && shouldShow) {
                window.setFormat(PixelFormat.TRANSLUCENT)
                (videoView.parent as? ViewGroup)?.removeView(videoView)
                rootView.addView(videoView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                // If the view is not yet laid out, the show task is posted 20 ms after its first
                // layout instead.
                if (ViewCompat.isLaidOut(videoView) && !videoView.isLayoutRequested) {
                    videoView.postDelayed(VideoFloatShowTask(videoView), 20)
                } else {
                    videoView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                            view.removeOnLayoutChangeListener(this)
                            view.postDelayed(VideoFloatShowTask(videoView), 20)
                        }
                    })
                }
            } else if (!shouldShow) {
                (videoView.parent as? ViewGroup)?.removeView(videoView)
            }
        }
    }
}
