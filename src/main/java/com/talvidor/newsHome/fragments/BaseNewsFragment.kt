/*
 * Supplies a base for the news fragments that turns on visible tracking and a static lookup for
 * the nearest UserHomePageHost. The lookup checks the given fragment and then its parent
 * fragments, and only then the activity that hosts the fragment.
 */
package com.talvidor.newsHome.fragments

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.dynamicmodule.community.usercenter.UserHomePageHost
import com.talvidor.financechats.util.ActivityUtils

open class BaseNewsFragment<VB : ViewBinding, VM : AppViewModel<*>> :
    AppBaseVisibleFragment<VB, VM>() {

    override fun needsVisibleTracking(): Boolean = true

    companion object {
        /**
         * Walks up the parent fragments looking for a [UserHomePageHost],
         * falling back to the activity hosting [fragment].
         */
        fun findHostFragment(fragment: Fragment?): UserHomePageHost? {
            var lastActivity: Fragment? = fragment
            // The fragment itself is tested first, so a fragment that is a host returns itself;
            // the loop stops at the first host or at a fragment with no parent.
            while (lastActivity != null && lastActivity !is UserHomePageHost) {
                if (lastActivity.parentFragment != null) {
                    lastActivity = lastActivity.parentFragment
                } else
                    break
            }
            // If the loop ended at a root fragment that is not a host, control falls through to
            // the activity check.
            if (lastActivity is UserHomePageHost) return lastActivity
            var host: UserHomePageHost? = null
            // Any Throwable from the activity lookup is printed and swallowed, so the method
            // returns null instead of throwing.
            try {
                if (fragment != null) {
                    val activity = ActivityUtils.findActivity(fragment.context)
                    if (activity is UserHomePageHost) {
                        host = activity
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return host
        }

    }

}
