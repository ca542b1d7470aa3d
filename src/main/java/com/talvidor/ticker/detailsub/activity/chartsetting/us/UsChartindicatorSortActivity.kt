/*
 * Hosts the indicator sort screen through a launcher-built fragment. The flag is true only when
 * the "key_cry_pto" extra equals "true"; missing extras give false.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us

import androidx.fragment.app.Fragment

import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity

class UsChartindicatorSortActivity : AppBaseEmptyActivity() {
    override fun onDeleteSuccess(): Fragment {
        val extras = intent.extras
        val extra = extras?.getString("key_cry_pto") ?: ""
        return UsChartIndicatorSortFragmentLauncher.newInstance("true" == extra)
    }
}
