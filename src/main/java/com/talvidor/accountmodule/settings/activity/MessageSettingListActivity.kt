/*
 * Activity that shows a MessageSettingListFragment as its content and returns 0 as its status bar
 * colour.
 */
package com.talvidor.accountmodule.settings.activity

import androidx.fragment.app.Fragment
import com.talvidor.accountmodule.settings.fragment.MessageSettingListFragment
import com.talvidor.core.framework.baseui.activity.BaseFragmentActivity

class MessageSettingListActivity : BaseFragmentActivity() {

    override fun getStatusBarColor(): Int {
        return 0
    }

    /**
     * Public factory used by createContentFragment; each call makes a new fragment.
     */
    fun createFragment(): MessageSettingListFragment {
        return MessageSettingListFragment()
    }

    override fun createContentFragment(): Fragment {
        return createFragment()
    }

}
