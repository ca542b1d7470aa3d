/*
 * Each platform callback invokes the matching lambda given to the constructor, so one instance can
 * be registered for only the events a caller needs. Because onResumed is the first parameter, the
 * shortest Java overload from @JvmOverloads takes just a resume callback.
 */
package com.talvidor.core.ktx.ui.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity callbacks given as lambdas; each one left out does nothing. Subclasses may override
 * the callbacks themselves.
 */
open class ActivityLifecycleListener @JvmOverloads constructor(
    private val onResumed: ((Activity) -> Unit)? = null,
    private val onCreate: ((Activity) -> Unit)? = null,
    private val onStarted: ((Activity) -> Unit)? = null,
    private val onPaused: ((Activity) -> Unit)? = null,
    private val onStopped: ((Activity) -> Unit)? = null,
    private val onDestroyed: ((Activity) -> Unit)? = null
) : Application.ActivityLifecycleCallbacks {

    /**
     * Only the activity is passed on; savedInstanceState is dropped.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        onCreate?.invoke(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        onStarted?.invoke(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        onResumed?.invoke(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        onPaused?.invoke(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        onStopped?.invoke(activity)
    }

    /**
     * No lambda exists for saving state, so this does nothing unless a subclass overrides it.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        onDestroyed?.invoke(activity)
    }
}
