/*
 * Shows SettingsFragment through the onDeleteSuccess hook of AppBaseEmptyActivity and reports
 * entering the page as MenuSettings.
 */
package com.talvidor.accountmodule.settings.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.talvidor.accountmodule.settings.fragment.SettingsFragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.statistics.webullreport.TalvidorReportManager

class SettingsActivity: AppBaseEmptyActivity() {
    override fun onDeleteSuccess(): Fragment? {
       return SettingsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes SuperBaseActivity.lastPageName as the page the user came from, after the base
        // setup has run.
        TalvidorReportManager.reportPageEnter("MenuSettings", SuperBaseActivity.lastPageName, null)
    }

}
