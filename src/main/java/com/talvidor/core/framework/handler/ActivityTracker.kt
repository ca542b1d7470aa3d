/*
 * Keeps the shared activity list in step with the app. register installs lifecycle callbacks that
 * append each activity when it is created and remove it when it is destroyed, so the top activity
 * is the last one added. Nothing is tracked until register has run on the Application.
 */
package com.talvidor.core.framework.handler

import android.app.Activity
import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.talvidor.core.ktx.ui.lifecycle.ActivityLifecycleListener

/**
 * @description： framework 中的 Activity 栈管理
 */
class ActivityTracker {
    companion object {
        @JvmStatic
        fun Application.register() {
            registerActivityLifecycleCallbacks(
                ActivityLifecycleListener(
                    onCreate = { getActivities().add(it) },
                    onDestroyed = { getActivities().remove(it) }
                )
            )
        }

        @JvmStatic
        fun getTopActivity(): Activity? {
            return getActivities().lastOrNull()
        }

        @JvmStatic
        fun getActivities() = getActivityStack()

        @JvmStatic
        fun finishActivities(condition: (Activity) -> Boolean = { it is FragmentActivity }): Boolean {
            var hasOne = false
            // Iterates a snapshot of the copy-on-write list, so changes made in the meantime do
            // not affect the loop; the result is true if any activity matched.
            getActivities().forEach {
                if (condition(it)) {
                    it.finish()
                    hasOne = true
                }
            }
            return hasOne
        }

        @JvmStatic
        fun finishFragmentActivities(): Boolean = finishActivities()
    }
}
