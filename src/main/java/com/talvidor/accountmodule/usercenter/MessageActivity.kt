/*
 * Hosts one lazily built MessageFragment, passing it the launching intent's extras as arguments,
 * and returns that same instance from onDeleteSuccess.
 */
package com.talvidor.accountmodule.usercenter

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity

class MessageActivity : AppBaseEmptyActivity() {

    override fun isLegacyReport(): Boolean {
        return true
    }

    override fun getPageName(): String {
        return "MessageActivity"
    }

    /**
     * Built on first access; every later call returns this same instance.
     */
    private val fragment by lazy {
        MessageFragment().also {
            it.arguments = intent.extras
        }
    }

    override fun onDeleteSuccess(): Fragment {
        return getMessageFragment()
    }

    fun getMessageFragment() = fragment

}
