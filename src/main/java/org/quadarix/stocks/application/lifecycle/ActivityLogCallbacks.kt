/*
 * Logs activity lifecycle events and extends the same tracing to fragments. Each created, resumed,
 * paused or destroyed activity sends its class simple name plus an event suffix to traceEventImpl
 * under the "Activity" page. The saved-state, started and stopped callbacks do nothing.
 */
package org.quadarix.stocks.application.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

class ActivityLogCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        traceEventImpl(activity.javaClass.simpleName + " onDestroyed", "Activity")
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        traceEventImpl(activity.javaClass.simpleName + " onResumed", "Activity")
    }

    override fun onActivityPaused(activity: Activity) {
        traceEventImpl(activity.javaClass.simpleName + " onPaused", "Activity")
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        traceEventImpl(activity.javaClass.simpleName + " onCreated", "Activity")
        // Only FragmentActivity hosts have a support fragment manager; passing true makes
        // FragmentTraceCallbacks also receive events for nested child fragments.
        if (activity is FragmentActivity) {
            activity.supportFragmentManager
                .registerFragmentLifecycleCallbacks(FragmentTraceCallbacks(), true)
        }
    }
}
