/*
 * Hosts a settings fragment that is created lazily, registered as an activity result listener on
 * creation and unregistered when the activity is destroyed.
 */
package com.talvidor.library.broker.common.home.activity

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.library.broker.common.home.page.fragment.setting.TradeAccountSettingFragmentV8

class TradeAccountSettingV2Activity : AppBaseEmptyActivity() {
    val fragment: TradeAccountSettingFragmentV8 by lazy {
        TradeAccountSettingFragmentV8().apply { this@TradeAccountSettingV2Activity.addActivityResultListener(this) }
    }

    /**
     * Returns the same lazy instance that was registered, so the displayed fragment is the one
     * receiving activity results.
     */
    override fun onDeleteSuccess(): Fragment {
        return fragment
    }

    override fun onDestroy() {
        super.onDestroy()
        removeActivityResultListener(fragment)
    }
}
