/*
 * Shows the chart settings screen by returning a UsChartSettingFragment from the base activity's
 * onDeleteSuccess hook.
 */
package com.talvidor.ticker.chart.fullschart.settting.activity

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.ticker.chart.fullschart.settting.fragment.UsChartSettingFragment

class UsChartSettingActivity : AppBaseEmptyActivity() {

    override fun onDeleteSuccess(): Fragment = UsChartSettingFragment()
}
