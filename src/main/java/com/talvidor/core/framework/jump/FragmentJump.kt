package com.talvidor.core.framework.jump

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.AppContainerActivity
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.fragment.FragmentHostUtils

/**
 * Jump to Fragment. Depending on the current environment, shows or replaces the fragment in the host found from [view], or opens it in a new container activity
 *
 * @param view used to find the fragment host, may be null
 * @param fragment the fragment to show
 * @param tag the fragment tag, the default is empty
 */
@JvmOverloads
fun Context.jumpToFragment(view: View?, fragment: Fragment, tag: String = ""): Boolean {
    val activity = FragmentHostUtils.findHost(view)
    // Showing in place needs isCnLegacy to be true and a host found from view. Otherwise a
    // container activity is opened.
    if (BaseApplication.instance?.isCnLegacy().orElse(false) && activity != null) {
        // A fragment already in the host under this tag is shown, otherwise it is replaced. If
        // either step fails, the code falls through to the container activity.
        if (FragmentHostUtils.hasFragment(activity, tag)) {
            if (FragmentHostUtils.showFragment(activity, fragment, tag)) return true
        } else {
            if (FragmentHostUtils.replaceFragment(activity, fragment, tag)) return true
        }
    }
    return AppContainerActivity.run { tryStart(fragment) }
}
