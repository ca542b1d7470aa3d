/*
 * Shows a new SettingGeneralFragment through the onDeleteSuccess hook of AppBaseEmptyActivity.
 */
package com.talvidor.accountmodule.settings.activity.appearance

import androidx.fragment.app.Fragment
import com.talvidor.accountmodule.settings.fragment.SettingGeneralFragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity

class SettingGeneralActivity: AppBaseEmptyActivity() {

    override fun onDeleteSuccess(): Fragment? {
        return SettingGeneralFragment()
    }
}
