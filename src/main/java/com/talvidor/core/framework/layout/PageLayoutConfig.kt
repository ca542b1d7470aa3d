package com.talvidor.core.framework.layout

import android.app.Activity

/**
 * Which screens lay themselves out completely (no shared title bar and loading shell around
 * their content). Screens are listed by class; none are listed by default.
 */
object PageLayoutConfig {
    private val standalone = mutableSetOf<String>()

    /** Marks the activity class as laying itself out. */
    fun registerStandalone(activityClass: Class<out Activity>) {
        standalone.add(activityClass.name)
    }

    fun isStandaloneLayout(activity: Activity?): Boolean =
        activity != null && standalone.contains(activity.javaClass.name)
}
