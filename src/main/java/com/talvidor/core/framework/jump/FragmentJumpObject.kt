package com.talvidor.core.framework.jump

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

/**
 * FragmentJump.jumpToFragment(context, view, fragment, tag) entry for Kotlin and Java callers; it
 * does what Context.jumpToFragment of this package does.
 */
object FragmentJump {

    @JvmStatic
    @JvmOverloads
    fun jumpToFragment(context: Context, view: View?, fragment: Fragment, tag: String = ""): Boolean =
        context.jumpToFragment(view, fragment, tag)
}
