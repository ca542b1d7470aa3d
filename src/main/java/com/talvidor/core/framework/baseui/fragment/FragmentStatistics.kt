/*
 * Reports a page view for a fragment, taking the name from AppBaseFragment.getPageName and falling
 * back to BaseFragment.getTrackPageName; nothing is reported when both names are empty.
 */
@file:JvmName("FragmentStatistics")

package com.talvidor.core.framework.baseui.fragment

import androidx.fragment.app.Fragment

import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.statistics.webullreport.TalvidorReportManager

fun reportFragmentScreen(fragment: Fragment) {
    var name = (fragment as? AppBaseFragment<*, *>)?.getPageName() ?: ""
    if (name.isEmpty()) {
        name = (fragment as? BaseFragment)?.getTrackPageName() ?: ""
    }
    if (name.isNotEmpty()) {
        TalvidorReportManager.reportPageView(name, SuperBaseActivity.lastPageName, null)
    }
}
