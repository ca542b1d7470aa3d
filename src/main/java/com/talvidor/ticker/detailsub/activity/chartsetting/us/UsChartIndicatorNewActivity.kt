/*
 * Supplies the indicator settings fragment, passing true only when the intent's key_cry_pto extra
 * is exactly the string "true"; a missing extra counts as false.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity

class UsChartIndicatorNewActivity : AppBaseEmptyActivity() {

    override fun onDeleteSuccess(): Fragment {
        return UsChartIndicatorSettingsFragmentLauncher.newInstance("true" == intent.extras?.getString("key_cry_pto") ?: "")
    }
}
