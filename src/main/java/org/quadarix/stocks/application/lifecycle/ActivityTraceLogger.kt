/*
 * Public tracing entry points that forward to file-private or internal implementations, plus a
 * helper that installs ActivityLogCallbacks on an Application so activities created afterwards are
 * traced.
 */
package org.quadarix.stocks.application.lifecycle

import android.app.Application
import androidx.fragment.app.Fragment
import com.bumptech.glide.manager.SupportRequestManagerFragment

private val ignoredFragmentNames: List<String> by lazy {
    arrayListOf(
        SupportRequestManagerFragment::class.java.name
    )
}

fun traceFragment(fragment: Fragment) {
    traceFragmentImpl(fragment)
}

fun traceEvent(eventName: String, pageName: String) {
    traceEventImpl(eventName, pageName)
}

fun registerLifecycleCallbacks(application: Application) {
    application.registerActivityLifecycleCallbacks(ActivityLogCallbacks())
}

private fun traceFragmentImpl(fragment: Fragment) {
}

/**
 * pageName defaults to "Activity", the same value ActivityLogCallbacks passes explicitly.
 */
internal fun traceEventImpl(eventName: String, pageName: String = "Activity") {
}
