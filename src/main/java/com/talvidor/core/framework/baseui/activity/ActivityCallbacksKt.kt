/*
 * Registers one lazily built lifecycle listener on the application. As each activity is created,
 * it turns on obscured-touch filtering for its window when BaseApplication reports the SG region.
 * Later registrations reuse the same listener instance.
 */
@file:JvmName("ActivityCallbacksKt")

package com.talvidor.core.framework.baseui.activity

import android.app.Application
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.ui.lifecycle.ActivityLifecycleListener

private val callbacksLazy = lazy {
    ActivityLifecycleListener(
        onCreate = { activity ->
            try {
                if (BaseApplication.instance.isSgRegion()) {
                    // The decor view then drops touches that arrive while another window covers
                    // it.
                    activity.window.decorView.filterTouchesWhenObscured = true
                }
            } catch (e: Exception) {
            }
        }
    )
}

private fun getCallbacks() : ActivityLifecycleListener{
    return callbacksLazy.value
}

fun Application.registerTouchFilter(){
    registerActivityLifecycleCallbacks(getCallbacks())
}
