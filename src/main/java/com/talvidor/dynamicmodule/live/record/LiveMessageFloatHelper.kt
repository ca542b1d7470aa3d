/*
 * Keeps one message float view for the whole process and moves it into whichever activity's decor
 * view should host it. Registered lifecycle callbacks wrap ActivityAttachAction, and
 * updateMessageFloat feeds new stream data into the same shared view. The float is shown only
 * while the controller reports streaming and the activity is not a FloatSuppressGate that refuses
 * it; otherwise it is taken out of its current parent.
 */
package com.talvidor.dynamicmodule.live.record

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveStartResponse
import com.talvidor.commonmodule.record.live.controller
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.ui.lifecycle.ActivityLifecycleListener
import java.lang.ref.WeakReference

// 直播间弹幕浮窗代码封装
private var messageFloatView: LiveRecordMessageFloatView? = null

/**
 * A lazy single instance, so the unregister in registerLifecycleCallbacks matches the object that
 * was registered.
 */
private val activityCallbacks by lazy { ActivityLifecycleListener(ActivityAttachAction) }

fun Application.registerLifecycleCallbacks() {
    // Removing first means repeated calls leave one registration instead of duplicate callbacks.
    unregisterActivityLifecycleCallbacks(activityCallbacks)
    registerActivityLifecycleCallbacks(activityCallbacks)
}

fun updateMessageFloat(start: LiveStartResponse, startWithoutLastId: Boolean) {
    // Creates the view with the application context when no activity has attached it yet, so
    // stream data can be set before it is shown.
    if (messageFloatView == null) {
        messageFloatView =
            LiveRecordMessageFloatView(BaseApplication.instance.applicationContext)
    }
    messageFloatView?.apply {
        // Clears old messages only when the stream starts without a last id; otherwise the
        // existing list is kept.
        if (startWithoutLastId) {
            viewBinding.liveMsgRecycler.resetMessages()
        }
        lastViewWidth = 0
        startResponse = start
        topic = start.bulletTopic
    }
}

/**
 * old mode : top activity, pip view attach and show
 */
fun Activity.attachMessageFloat() {
    val topActivity = BaseApplication.instance.topActivity
    // old mode
    if (BaseApplication.instance.isCnLegacy) {
        // A null top activity also returns here, because null is neither true nor this activity.
        if (topActivity?.isFinishing != true && topActivity != this) {
            return
        }
    }
    if (messageFloatView == null) {
        messageFloatView =
            LiveRecordMessageFloatView(applicationContext)
    }
    val rootView = window.decorView
    if (rootView is ViewGroup) {
        messageFloatView?.let { messageView ->
            val shouldShow = if (controller.isStreaming()) {
                if (this is FloatSuppressGate) this.isFloatAllowed() else true
            } else {
                false
            }
            messageView.attachActivity = WeakReference(this)
            // Moves the view only when it sits in another parent or in none; a View may have only
            // one parent, so it is detached before addView.
            if (messageView.parent != rootView && shouldShow) {
                // Keeps the screen on only while the float is in a window, so no activity that
                // hosted it stays awake afterwards and each keeps its own setting.
                messageView.keepScreenOn = true
                (messageView.parent as? ViewGroup)?.removeView(messageView)
                rootView.addView(messageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                // If the view is not yet laid out, it waits for its first layout before posting
                // the show task with a 500 ms delay.
                if (ViewCompat.isLaidOut(messageView) && !messageView.isLayoutRequested) {
                    messageView.postDelayed(MessageFloatShowTask(messageView), 500)
                } else {
                    messageView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                            view.removeOnLayoutChangeListener(this)
                            messageView.postDelayed(MessageFloatShowTask(messageView), 500)
                        }
                    })
                }
            } else if (!shouldShow) {
                (messageView.parent as? ViewGroup)?.removeView(messageView)
            }
        }
    }
}
