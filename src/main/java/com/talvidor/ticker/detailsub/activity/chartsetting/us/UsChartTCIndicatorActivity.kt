/*
 * Hosts the indicator settings screen in an otherwise empty activity. Every call to
 * onDeleteSuccess builds a new UsChartTcIndicatorSettingsFragment.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us

import androidx.fragment.app.Fragment

import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.cast.orElse

class UsChartTCIndicatorActivity : AppBaseEmptyActivity() {
    /**
     * Page name, report flag and report tag are each read from a fresh fragment instance. They
     * fall back to "" or false when it is not an AppBaseFragment.
     */
    override fun getPageName(): String =
        (this.onDeleteSuccess() as? AppBaseFragment<*, *>)?.getPageName().orElse("")

    override fun onDeleteSuccess(): Fragment {
        return UsChartTcIndicatorSettingsFragment()
    }

    override fun isLegacyReport(): Boolean {
        return (onDeleteSuccess() as? AppBaseFragment<*, *>)?.isReverseReport().orElse(false)
    }

    override fun getReportTag(): String {
        return (onDeleteSuccess() as? AppBaseFragment<*, *>)?.getReportExtra().orElse("")
    }

}
