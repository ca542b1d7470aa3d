/*
 * Hosts a MessageSettingFragment, built by createFragment, as the activity's content, and reports
 * a status bar color of 0.
 */
package com.talvidor.accountmodule.message.ui

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.BaseFragmentActivity

class MessageSettingActivity : BaseFragmentActivity() {
    override fun createContentFragment(): Fragment {
       return  createFragment()
    }
    fun createFragment() = MessageSettingFragment()

    protected override fun getStatusBarColor() = 0
}
