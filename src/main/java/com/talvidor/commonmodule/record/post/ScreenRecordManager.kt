/*
 * Drives a screen recording from a FragmentActivity and keeps a floating overlay on whichever
 * activity is resumed. startScreenRecord refuses while a live stream runs or a recording is
 * active, binds the record service and builds a ScreenRecordController. That controller's status
 * changes re-attach the overlay, and its finish callback checks the file and routes it into post
 * creation. recorder, floatView, audioEnabled and the lifecycle listener are module-level state
 * shared by those callbacks and attachFloatView, which also tears the overlay down once recording
 * stops.
 */
package com.talvidor.commonmodule.record.post

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import com.pedro.rtplibrary.util.RecordController
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.record.ScreenRecordController
import com.talvidor.commonmodule.record.live.bindRecordService
import com.talvidor.commonmodule.record.live.controller
import com.talvidor.commonmodule.record.live.stopRecordService
import com.talvidor.commonmodule.record.live.rtmp.camera.CameraUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.lifecycle.ActivityLifecycleListener
import com.talvidor.core.utils.ToastHelper
import java.lang.ref.WeakReference

/**
 * Set to null when a recording finishes, so non-null means a recording may still be in progress.
 */
var recorder: ScreenRecordController? = null
    private set

private var floatView: PostRecordFloatView? = null

/**
 * One shared listener instance, so unregistering and registering it again always refers to the
 * same object.
 */
private val lifecycleCallbacks: ActivityLifecycleListener by lazy {
    ActivityLifecycleListener(
        onResumed = {
            attachFloatView(it)
        }
    )
}

/**
 * Unregistering first keeps the listener from being registered twice on repeated starts.
 */
fun Application.refreshLifecycleCallbacks() {
    unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    registerActivityLifecycleCallbacks(lifecycleCallbacks)
}

fun FragmentActivity.startScreenRecord(applyCamera: Boolean, useCamera: Boolean) {
    application.refreshLifecycleCallbacks()
    //判断是否有直播录屏还没有结束
    if (controller.isStreaming()) {
        ToastHelper.showToast(R.string.SQ_XQY_ZB_024)
        return
    }
    //录屏已经开始，不再重复录屏
    if (recorder?.isRecording2() == true) {
        return
    }
    // Without the camera this is always false; otherwise it follows whether the camera can be
    // opened, and it later becomes the overlay's showVideoView.
    audioEnabled = if (!useCamera) false else CameraUtils.canOpenCamera()
    // Any leftover controller that is not recording is stopped and dropped before a new one is
    // built.
    recorder?.stopRecording()
    recorder = null
    var startRecordTime = System.currentTimeMillis()
    bindRecordService()
    recorder = ScreenRecordController(
        context = this,
        onStatusChange = {
            if (it == RecordController.Status.STARTED) {
                // The start time is reset when recording actually starts, so time spent before
                // STARTED does not count toward the minimum length.
                startRecordTime = System.currentTimeMillis()
            }
            attachFloatView(BaseApplication.instance.getTopActivity() ?: this)
        }
    ) { f, error ->
        BaseApplication.instance.getTopActivity()?.also { topActivity ->
            if (f == null || f.exists() == false || f.length() <= 0) {
                if (error != 3) {
                    ToastHelper.showToast(R.string.SQ_XQY_ZB_021)
                }
                return@also
            }
            // Example: stopping 3200 ms after STARTED is under 5000, so only a toast is shown and
            // nothing is posted.
            if (System.currentTimeMillis() - startRecordTime < 5000) {
                //小于5s   提示
                ToastHelper.showToast(R.string.SQ_XQY_ZB_022)
                return@also
            }
            val playFun = {
                fun postCreate() {
                    val componentBean = PostDetailBean.ComponentBean()
                    val videoBean = PostDetailBean.VideoBean()
                    videoBean.url = f.path
                    componentBean.type = 4L
                    componentBean.videos = arrayListOf(videoBean)
                    JumpRouter.jump(
                        topActivity,
                        ActionCollection.relayCommentUrl(
                            componentBean
                        )
                    )
                }

                //AlertDialog 提示
                if (recorder?.started == true) {
                    topActivity.showAlertDialogWithDefaults(
                        title = "",
                        message = getString(R.string.SQ_NRCJ_TBGD_021),
                        cancelTxt = "",
                        cancelable = false,
                    ) {
                        postCreate()
                    }
                } else {
                    postCreate()
                }
            }
            playFun.invoke()
        }
        // Runs even when there is no top activity, so the service is always released and recorder
        // cleared.
        stopRecordService()
        recorder = null
    }.also {
        it.start(applyCamera, audioEnabled)
    }
}

private fun attachFloatView(activity: Activity) {
    val top = BaseApplication.instance.getTopActivity()
    val cnLegacy = BaseApplication.instance.isCnLegacy()
    // On the legacy build the overlay goes only to the top activity; a null top activity also
    // returns here.
    if (cnLegacy && top?.isFinishing != true && top != activity) {
        return
    }
    // Created lazily with the application context, so one overlay can move between activities.
    if (floatView == null && recorder?.isRecording2() == true) {
        floatView = PostRecordFloatView(
            context = activity.applicationContext,
            showVideoView = audioEnabled
        )
    }

    val root = activity.window.decorView as? ViewGroup ?: return
    val view = floatView ?: return
    view.attachActivity = WeakReference(activity)
    // A view that is not yet in this activity's decor view is moved into it only while recording;
    // a view already here is left alone.
    if (view.parent != root && recorder?.isRecording2() == true) {
        // Keeps the screen on only while the view is in a window, so no activity that hosted it
        // stays awake afterwards and each keeps its own setting.
        view.keepScreenOn = true

        (view.parent as? ViewGroup)?.removeView(view)
        // -1 is MATCH_PARENT, so the overlay covers the whole decor view.
        root.addView(view, ViewGroup.LayoutParams(-1, -1))

        // bringToFront runs 30 ms after layout; an unlaid view waits for a one-shot layout
        // listener first.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            view.postDelayed({ view.bringToFront() }, 30)
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    v.postDelayed({ view.bringToFront() }, 30)
                }
            })
        }
    } else {
        // Once recording has stopped, the listener is unregistered, the view is removed, its
        // camera previews are stopped, and it is dropped.
        if (recorder?.isRecording2() != true) {
            BaseApplication.instance.unregisterActivityLifecycleCallbacks(
                lifecycleCallbacks
            )
            (view.parent as? ViewGroup)?.removeView(view)
            view.stopAllCameraPreviews()
            floatView = null
        }
    }
}

/**
 * Written by startScreenRecord and read only when the overlay is created.
 */
private var audioEnabled = false
