/*
 * Hosts a settings fragment and hands a tab list back to its caller. The caller fills source and
 * selectedTabs before the fragment is first requested. The fragment's listener then replaces
 * selectedTabs, and finish puts that list into the result under "user_community_tabs".
 */
package com.talvidor.dynamicmodule.community.usercenter.activity

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.dynamicmodule.community.usercenter.fragment.UserDetailSettingFragment
import com.talvidor.dynamicmodule.community.usercenter.fragment.UserDetailSettingFragmentLauncher

class UserDetailSettingActivity : AppBaseEmptyActivity() {
    var source = String()
    var selectedTabs = ArrayList<String>()
    /**
     * Built once, on first access, so it captures source and selectedTabs as they are at that
     * moment; later changes to either never reach it.
     */
    private val fragment: UserDetailSettingFragment by lazy {
        UserDetailSettingFragmentLauncher.newInstance(source, selectedTabs).apply {
            // Stores the reported list on the fragment and keeps a separate copy in selectedTabs
            // for the result intent.
            hiddenTabsListener = {
                hiddenTabs = it
                this@UserDetailSettingActivity.selectedTabs = ArrayList(it)
            }
        }
    }

    override fun onDeleteSuccess(): Fragment {
        return fragment
    }

    override fun finish() {
        // Hand the selected tabs back to the caller
        setResult(Activity.RESULT_OK, Intent().putExtra("user_community_tabs", selectedTabs))

        super.finish()
    }
}
